/*
 * Shows four single-character boxes and fills them from a digit keypad that slides up in a popup
 * when any box is tapped. Keypad digits and the delete key share currentIndex, so digits always go
 * into the next empty box and delete clears the last filled one. A listener set with
 * setOnFinishInput fires once the fourth box holds a character, after the four box texts have been
 * joined into the string returned by getStrPassword. clearall empties the boxes and resets the
 * index.
 */
package com.ixlavik.zenvidex.unifylogin.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixlavik.zenvidex.unifylogin.callback.OnPasswordInputFinish;
import com.ixlavik.zenvidex.unifylogin.tools.ResourceTools;

import java.util.HashMap;

public class PassView extends LinearLayout implements View.OnClickListener {
	private View view;
	/**
	 * Index of the last filled box; -1 means none is filled and 3 means all four are.
	 */
	private int currentIndex=-1;
	private TextView[] tvList;
	private String strPassword; // 定义密码字符串
	private TextView[] tv;
	private ImageView iv_del;
	private LinearLayout psw_content_ll;
	private View popupView;
	private PopupWindow popupWindow;
	private TranslateAnimation animation;
    /**
     * Maps each keypad key's view id to the character it enters, or to "del" for the delete key;
     * filled by initKeyid when the popup is first built.
     */
    private HashMap<Integer, String> keymap = new HashMap<Integer, String>();
    private Context context;
	public PassView(Context context) {
		this(context, null, 0);
	}

	public PassView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context=context;
		ResourceTools mResource = ResourceTools.getInstances(context);
		// The inflated layout must contain TextViews with ids pay_box1 to pay_box4, which become
		// boxes 0 to 3.
		view =View.inflate(context, mResource.getLayout("unifylogin_item_paypassword"), null);
		tvList=new TextView[4];
		tvList[0] = (TextView) view.findViewById(mResource.getid("pay_box1")); // 初始化输入框
		tvList[1] = (TextView) view.findViewById(mResource.getid("pay_box2")); // 初始化输入框
		tvList[2] = (TextView) view.findViewById(mResource.getid("pay_box3")); // 初始化输入框
		tvList[3] = (TextView) view.findViewById(mResource.getid("pay_box4")); // 初始化输入框
		for(int i=0;i<=3;i++){
			tvList[i].setOnClickListener(this);
		}
		addView(view);
	}

	public void setOnFinishInput(final OnPasswordInputFinish listener) {
		// Only the fourth box is watched, so the listener runs when the last digit arrives; each
		// call adds another watcher instead of replacing the previous one.
		tvList[3].addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
			
				// Length 1 means the box was just filled; clearing it with delete gives length 0
				// and does not fire the listener.
				if(s.toString().length()==1){
					strPassword="";
					for(int i=0;i<=3;i++){
						// Trims each box and joins them in box order, e.g. boxes 1, 2, 3, 4 give
						// "1234".
						strPassword = strPassword+tvList[i].getText().toString().trim();
					}
					listener.inputFinish();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});

	}

	@Override
	public void onClick(View v) {
		// Any box opens the keypad; the tapped box does not choose where input goes.
		changeIcon();
		
	}
	
	public void getPass(String num){
		// Accepts input only while currentIndex is -1 to 2; the pre-increment then writes into
		// boxes 0 to 3, so once the index reaches 3 further digits are ignored.
		if(currentIndex>=-1&&currentIndex<3){
			tvList[++currentIndex].setText(num);
		}
	}
	//清空密码
	public void clearall(){
		for(TextView tv1:tvList){
			tv1.setText("");
			currentIndex=-1;
		}
		
	}

	/**
	 * Null until the fourth box has been filled after setOnFinishInput; clearall does not reset
	 * it.
	 */
	public String getStrPassword() {
		return strPassword;
	}
	public void changeIcon(){
		// The popup, key views and animation are built once and reused on later taps.
		if (popupWindow == null) {
			ResourceTools mResource = ResourceTools.getInstances(context);
			int mLayoutUnifyInputPassword = mResource.getLayout("unifylogin_input_psw_pw");
			popupView = LayoutInflater.from(context).inflate(
					mLayoutUnifyInputPassword, null);
			popupWindow = new PopupWindow(popupView,
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {

				}
			});
			// With the popup focusable and outside-touchable, the background lets a touch outside
			// it dismiss it.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			// initKeyid must run before the getKeyid lookups below, since an unmapped key yields
			// id 0.
			initKeyid(mResource);
			tv=new TextView[10];
			tv[0]=(TextView) popupView.findViewById(getKeyid("0"));
			tv[1]=(TextView) popupView.findViewById(getKeyid("1"));
			tv[2]=(TextView) popupView.findViewById(getKeyid("2"));
			tv[3]=(TextView) popupView.findViewById(getKeyid("3"));
			tv[4]=(TextView) popupView.findViewById(getKeyid("4"));
			tv[5]=(TextView) popupView.findViewById(getKeyid("5"));
			tv[6]=(TextView) popupView.findViewById(getKeyid("6"));
			tv[7]=(TextView) popupView.findViewById(getKeyid("7"));
			tv[8]=(TextView) popupView.findViewById(getKeyid("8"));
			tv[9]=(TextView) popupView.findViewById(getKeyid("9"));
			iv_del=(ImageView) popupView.findViewById(getKeyid("del"));
			
			 OnClickListener onClickListener = new OnClickListener() {
		            @Override
		            public void onClick(View v) {

		            String str= keymap.get(v.getId());
		            if (str.equals("del")){
		            	// Same as currentIndex >= 0: clears the last filled box, then steps back,
		            	// e.g. index 2 clears the third box and leaves 1.
		            	if(currentIndex-1>=-1){
		            		tvList[currentIndex--].setText("");
		            	}
		            }else{
		            	getPass(str);
		            }

		            }
		        };
			for(int i=0;i<=9;i++){
				tv[i].setOnClickListener(onClickListener);
			}
			iv_del.setOnClickListener(onClickListener);

			// Slides the keypad up from one parent height below its final place, accelerating over
			// 200 ms.
			animation = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT,
					0f, Animation.RELATIVE_TO_PARENT, 1f,
					Animation.RELATIVE_TO_PARENT, 0f);
			animation.setInterpolator(new AccelerateInterpolator());
			animation.setDuration(200);


		}
		// Dismissing first lets a repeated tap show the popup again and replay the slide.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		// The cast requires the context to be an Activity, else a ClassCastException is thrown.
		Activity activity = (Activity)context;
		popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		popupView.startAnimation(animation);
	}
	/**
	 * 初始化按键id与字符的对应关系
	 * @param mResource
	 */
	private void initKeyid(ResourceTools mResource) {
		int id0 = mResource.getid("pay_keyboard_zero");
		int id1 = mResource.getid("pay_keyboard_one");
		int id2 = mResource.getid("pay_keyboard_two");
		int id3 = mResource.getid("pay_keyboard_three");
		int id4 = mResource.getid("pay_keyboard_four");
		int id5 = mResource.getid("pay_keyboard_five");
		int id6 = mResource.getid("pay_keyboard_sex");
		int id7 = mResource.getid("pay_keyboard_seven");
		int id8 = mResource.getid("pay_keyboard_eight");
		int id9 = mResource.getid("pay_keyboard_nine");
		int id=mResource.getid("pay_keyboard_del");
		keymap.put(id0, "0");
		keymap.put(id1, "1");
		keymap.put(id2, "2");
		keymap.put(id3, "3");
		keymap.put(id4, "4");
		keymap.put(id5, "5");
		keymap.put(id6, "6");
		keymap.put(id7, "7");
		keymap.put(id8, "8");
		keymap.put(id9, "9");
		keymap.put(id, "del");
		
	}
	/**
	 * 根据字符串获得id
	 * @param shour
	 * @return 对应的id，找不到时为0
	 */
	public int getKeyid(String shour){
		 // Reverse lookup by scanning every entry; if several ids map to the same string, the last
		 // one in HashMap iteration order wins.
		 int id = 0;
	     for (Integer key : keymap.keySet()) {
	            if (keymap.get(key).equals(shour)){
	                id =  key;
	            }
	        }	        
		return id;
	}

}
