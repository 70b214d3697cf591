package san.bf;

import com.applovin.exoplayer2.e.b.c_2;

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
        return c_2.c(this.getClass().getName(), ": [ code = ").append(this.code).append(", msg = ").append(localizedMessage).append("]").toString();
    }
}
