// Stand-in for the platform channel's method-call reply (like a Flutter MethodChannel.Result): it passes calls on to
// the wrapped reply in delegate when one is set, and otherwise keeps the last result or error.
package app.platform;

public class ChannelReply {
    public Object delegate;
    public Object result;
    public String errorCode;
    public String errorMessage;
    public Object errorDetails;

    public ChannelReply() {
    }

    public ChannelReply(Object delegate) {
        this.delegate = delegate;
    }

    public void success(Object result) {
        if (delegate != null) {
            ((ChannelReply) delegate).success(result);
        } else {
            this.result = result;
        }
    }

    public void error(String code, String message, Object details) {
        if (delegate != null) {
            ((ChannelReply) delegate).error(code, message, details);
        } else {
            errorCode = code;
            errorMessage = message;
            errorDetails = details;
        }
    }
}
