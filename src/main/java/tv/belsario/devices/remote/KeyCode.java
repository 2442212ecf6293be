package tv.belsario.devices.remote;

/**
 * Remote-control keys, with the button name that a webOS TV's pointer socket takes and the key
 * that a Roku's keypress call takes.
 */
public enum KeyCode {
    KEY_CODE_0("0", "Lit_0"),
    KEY_CODE_1("1", "Lit_1"),
    KEY_CODE_2("2", "Lit_2"),
    KEY_CODE_3("3", "Lit_3"),
    KEY_CODE_4("4", "Lit_4"),
    KEY_CODE_5("5", "Lit_5"),
    KEY_CODE_6("6", "Lit_6"),
    KEY_CODE_7("7", "Lit_7"),
    KEY_CODE_8("8", "Lit_8"),
    KEY_CODE_9("9", "Lit_9"),
    KEY_CODE_BACKSPACE("BACK", "Backspace"),
    KEY_CODE_SELECT("ENTER", "Select"),
    KEY_CODE_UP("UP", "Up"),
    KEY_CODE_HOME("HOME", "Home");

    /**
     * Both names are sent exactly as written. The webOS name goes into the pointer socket message,
     * and the Roku key into the keypress path.
     */
    public final String mWebOsButton;
    public final String mRokuKey;

    KeyCode(String webOsButton, String rokuKey) {
        mWebOsButton = webOsButton;
        mRokuKey = rokuKey;
    }
}
