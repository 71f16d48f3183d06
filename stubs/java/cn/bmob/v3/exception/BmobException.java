/*
 * Small working replacement for cn.bmob.v3.exception.BmobException (Bmob SDK, which no registry
 * serves): the error that the on-device Bmob replacement hands to its listeners.
 */
package cn.bmob.v3.exception;

public class BmobException extends Exception {
    private final int errorCode;

    public BmobException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "errorCode:" + errorCode + ",errorMsg:" + getMessage();
    }
}
