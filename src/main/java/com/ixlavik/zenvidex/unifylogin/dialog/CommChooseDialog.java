/*
 * Fluent builder for a light system AlertDialog with a title, a message, confirm and cancel
 * buttons, and an optional checkbox. The setters only store values. create inflates the checkbox
 * layout, wires the buttons, and hands the current checkbox state to the matching
 * OnDialogClickListener when a button is pressed. The checkbox appears only after a setCheckBox
 * call.
 */
package com.ixlavik.zenvidex.unifylogin.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ixlavik.zenvidex.unifylogin.callback.OnDialogClickListener;
import com.ixlavik.zenvidex.unifylogin.tools.ResourceTools;

public class CommChooseDialog {
	
	public static class Builder{
		
		private Context mContext;
		private String mTitle;
		private String mMessage;
		private String mConfirmText;
		private String mCancelText;
		private OnDialogClickListener mOnConfirmClickListener;
		private OnDialogClickListener mOnCancelClickListener;
		
		// checkBox相关
		private String mCheckedText;
		/**
		 * Turned on by either setCheckBox overload, and nothing in this builder turns it off
		 * again.
		 */
		private boolean mCanChecked = false;
		/**
		 * Holds the live checkbox state: the checkbox listener writes it and both button callbacks
		 * read it. A builder reused for another create therefore starts from whatever state the
		 * user last left.
		 */
		private boolean mIsChecked = false;
		
		// 是否可取消 默认为true
		private boolean mCancelable = true;
		
        public Builder(Context context){
        	mContext = context;
        }
        
        /**
         * The resource-id overloads resolve the text immediately with the builder's context and
         * then delegate to the String versions.
         */
        public Builder setTitle(int titleId){
        	return setTitle(mContext.getString(titleId));
        }
        
        public Builder setTitle(String title){
        	mTitle = title;
        	return this;
        }
        
        public Builder setMessage(int messageId){
        	return setMessage(mContext.getString(messageId));
        }
        
        public Builder setMessage(String message){
        	mMessage = message;
        	return this;
        }

        public Builder setCancelable(boolean cancelable){
            mCancelable = cancelable;
            return this;
        }

        public Builder setCheckBox(boolean isChecked){
        	return setCheckBox(isChecked, null);
        }
        
        public Builder setCheckBox(boolean isChecked, String checkedText){
        	mCanChecked = true;
        	mIsChecked = isChecked;
        	mCheckedText = checkedText;
        	return this;
        }
        
        public Builder setConfirmButton(int buttonTextId, OnDialogClickListener onConfirmClickListener){
        	return setConfirmButton(mContext.getString(buttonTextId), onConfirmClickListener);
        }
        
        public Builder setConfirmButton(String buttonText, OnDialogClickListener onConfirmClickListener){
        	mConfirmText = buttonText;
        	mOnConfirmClickListener = onConfirmClickListener;
        	return this;
        }

        public Builder setCancelButton(int buttonTextId, OnDialogClickListener onCancelClickListener){
            return setCancelButton(mContext.getString(buttonTextId), onCancelClickListener);
        }

        public Builder setCancelButton(String buttonText, OnDialogClickListener onCancelClickListener){
        	mCancelText = buttonText;
        	mOnCancelClickListener = onCancelClickListener;
        	return this;
        }
        
        public Dialog create(){
        	return create(mCancelable);
        }

        public Dialog create(boolean cancelable){
			ResourceTools resourceTools = ResourceTools.getInstances(mContext);
        	int checkedLayout = resourceTools.getLayout("unifylogin_permission_dialog_checked_layout");
        	int checkBoxId = resourceTools.getid("unifylogin_permission_dialog_checkBox");
        	
        	// The checkbox layout is inflated on every call but attached only when mCanChecked is
        	// true; otherwise setView receives null.
        	View checkLayout = LayoutInflater.from(mContext).inflate(checkedLayout, null);
        	CheckBox checkBox = (CheckBox) checkLayout.findViewById(checkBoxId);

			AlertDialog.Builder builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
			builder.setTitle(mTitle)
					.setMessage(mMessage)
					.setView(mCanChecked?checkLayout:null)
					.setPositiveButton(mConfirmText, new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if(mOnConfirmClickListener != null){
								mOnConfirmClickListener.onClick(dialog, mIsChecked);
							}
						}
					})
					.setNegativeButton(mCancelText, new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if(mOnCancelClickListener != null){
								mOnCancelClickListener.onClick(dialog, mIsChecked);
							}
						}
					});
			// The initial state is set before the listener is attached, so setting it here does
			// not write back into mIsChecked.
			checkBox.setChecked(mIsChecked);
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					mIsChecked = isChecked;
				}
			});
			// A null or empty mCheckedText keeps the label defined in the checkbox layout.
			if(!TextUtils.isEmpty(mCheckedText)){
				checkBox.setText(mCheckedText);
			}
			return builder.setCancelable(cancelable).create();
        }
		
	}
	
}
