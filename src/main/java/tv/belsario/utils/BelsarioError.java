package tv.belsario.utils;

/**
 * An error reported to a command's caller, with a code that tells its kind.
 */
public class BelsarioError extends Exception {
    private final String code;

    private BelsarioError(String code, String message) {
        super(message);
        this.code = code;
    }

    /**
     * Codes used here are COMMAND_FAILED and TIMEOUT; the code is stored without checks.
     */
    public static BelsarioError newError(String code, String message) {
        return new BelsarioError(code, message);
    }

    public String getCode() {
        return code;
    }
}
