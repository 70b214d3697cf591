/*
 * Checked exception carrying an int code with a message or a cause; toString gives the runtime
 * class name, code and localized message, e.g. "san.bf.ApiException: [ code = 404, msg = Not
 * found]".
 */
package san.bf;

public class ApiException extends Exception {
    private int code;

    public ApiException(int code, Throwable cause) {
        super(cause);
        this.code = code;
    }

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

    @Override
    public String toString() {
        String localizedMessage = this.getLocalizedMessage();
        return new StringBuilder(this.getClass().getName()).append(": [ code = ").append(this.code).append(", msg = ").append(localizedMessage).append("]").toString();
    }
}
