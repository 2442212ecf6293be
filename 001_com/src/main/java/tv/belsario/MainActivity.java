package tv.belsario;

import android.app.Activity;
import android.os.Bundle;

/**
 * The program's start: the launcher activity that shows the main layout.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
