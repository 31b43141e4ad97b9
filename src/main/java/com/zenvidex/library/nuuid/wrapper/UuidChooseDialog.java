/*
 * Builds a two-button AlertDialog in the device default light theme from values set on a chained
 * Builder. Both buttons pass the dialog and a checked flag to optional OnDialogClickListener
 * callbacks.
 */
package com.zenvidex.library.nuuid.wrapper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Desc: Dialog for choice
 */
public class UuidChooseDialog {

    public static class Builder {

        private Context mContext;
        private String mTitle;
        private String mMessage;
        private String mConfirmText;
        private String mCancelText;
        private OnDialogClickListener mOnConfirmClickListener;
        private OnDialogClickListener mOnCancelClickListener;
        /**
         * Used only by the no-argument create(); create(boolean) takes its own value and ignores
         * this field.
         */
        private boolean mCancelable = true;
        private boolean mCanChecked = false;
        private String mCheckedText;
        /**
         * Passed to both listeners on click. It holds the value given to setCheckBox, false by
         * default, and nothing in this class changes it afterward.
         */
        private boolean mIsChecked = false;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * Resource-id overloads resolve their text through mContext at once, so the builder must
         * have a non-null context before they are called.
         */
        public Builder setTitle(int resId) {
            return setTitle(mContext.getString(resId));
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(int resId) {
            return setMessage(mContext.getString(resId));
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setCheckBox(boolean isChecked) {
            // Passes a null label, so only the checked state is recorded.
            return setCheckBox(isChecked, null);
        }
        
        public Builder setCheckBox(boolean isChecked, String checkedText) {
            mCanChecked = true;
            mIsChecked = isChecked;
            mCheckedText = checkedText;
            return this;
        }

        public Builder setConfirmButton(int resId, OnDialogClickListener listener) {
            return setConfirmButton(mContext.getString(resId), listener);
        }

        public Builder setConfirmButton(String confirmText, OnDialogClickListener listener) {
            this.mConfirmText = confirmText;
            this.mOnConfirmClickListener = listener;
            return this;
        }

        public Builder setCancelButton(int resId, OnDialogClickListener listener) {
            return setCancelButton(mContext.getString(resId), listener);
        }

        public Builder setCancelButton(String cancelText, OnDialogClickListener listener) {
            this.mCancelText = cancelText;
            this.mOnCancelClickListener = listener;
            return this;
        }

        public Dialog create() {
            return create(mCancelable);
        }

        public Dialog create(boolean cancelable) {
            // Title, message, button texts and cancelable are copied when create runs. The
            // listener fields and mIsChecked are read only when a button is clicked, so setters
            // called after create still change what a click reports.
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            return builder
                    .setTitle(mTitle)
                    .setMessage(mMessage)
                    .setPositiveButton(mConfirmText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // With no listener set, clicking the button only closes the dialog,
                            // because AlertDialog buttons dismiss the dialog on click.
                            if (mOnConfirmClickListener != null) {
                                mOnConfirmClickListener.onClick(dialog, mIsChecked);
                            }
                        }
                    })
                    .setNegativeButton(mCancelText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mOnCancelClickListener != null) {
                                mOnCancelClickListener.onClick(dialog, mIsChecked);
                            }
                        }
                    }).setCancelable(cancelable)
                    .create();
        }
    }

    /**
     * Callback for either button. isChecked is the builder's stored flag at the moment of the
     * click.
     */
    public interface OnDialogClickListener {

        void onClick(DialogInterface dialog, boolean isChecked);
    }
}
