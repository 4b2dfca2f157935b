/*
 * Lazily created singleton with no state of its own. Its only job is to store a listener in
 * RegisterUtils' static field, which every registration dialog then notifies.
 */
package com.utils.register;

public class RegisterManager {

    private static RegisterManager mRegisterManager = null;

    public static RegisterManager getInstance() {
        if (mRegisterManager == null) {
            mRegisterManager = new RegisterManager();
        }
        return mRegisterManager;
    }

    public void setRegisterListener(RegisterListener.IRegisterListener iRegisterListener) {
        RegisterUtils.setRegisterListener(iRegisterListener);
    }
}
