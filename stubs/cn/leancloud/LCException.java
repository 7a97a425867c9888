// Stand-in for the LeanCloud SDK's exception.
package cn.leancloud;

public class LCException extends Exception {
    public LCException(String message) {
        super(message);
    }
}
