package app.ui;

/** An API failure: the server's error code and message, and the HTTP status (0 when unreachable). */
public final class ApiError {
    public final String code;
    public final String message;
    public final int status;

    public ApiError(String code, String message, int status) {
        this.code = code;
        this.message = message;
        this.status = status;
    }
}
