/*
 * Holds the callback interface through which RegisterUtils reports registration results and dialog
 * state.
 */
package com.utils.register;

public class RegisterListener {

    public interface IRegisterListener {
        public void onRegisterStateChanged(boolean isRegistered);//注册状态改变
        public void onOpenDialog(boolean isOpen);//注册对话框的打开和关闭
    }
}
