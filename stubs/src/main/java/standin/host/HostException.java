// Stand-in for the host's unchecked exception: carries the log code and the formatted message.
package standin.host;

import com.tormerel.log.ILogCode;

public class HostException extends RuntimeException {

    private final transient ILogCode code;

    public HostException(Throwable cause, ILogCode code, String message) {
        super(message, cause);
        this.code = code;
    }

    public ILogCode getCode() {
        return code;
    }
}
