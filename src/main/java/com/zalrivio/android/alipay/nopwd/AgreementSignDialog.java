/*
 * Builds, entirely in code, a full-screen dialog that cannot be cancelled, in which the user
 * enters an account, an optional phone number and a verification code to sign a payment agreement,
 * and turns error codes into readable messages. createDialog first loads string and drawable
 * sources into the static resources field. It then stacks a title bar with a back button, a
 * divider, the input rows, a confirm button, a terms line with a link and a bottom logo, and hands
 * the stack to wrapInDialog. The input fields and the countdown live on the one shared instance,
 * so the listeners, readInputs, the error methods and PinCountdown all act on the views of the
 * most recently built form. Every builder or helper that reads resources needs createDialog to
 * have run first.
 */
package com.zalrivio.android.alipay.nopwd;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.zenvidex.lib.internal.ResourceManager;
import com.zalrivio.lib.utils.ContextUtil;
import com.zalrivio.lib.utils.LogUtil;

/**
 * 免密协议签订控制层
 */
public final class AgreementSignDialog {

	/**
	 * Set by getInstance. Because only this one object exists, the view fields below always refer
	 * to the views from the latest createDialog or createContentView call.
	 */
	private static AgreementSignDialog instance;
	/**
	 * Static and replaced on every createDialog call. createStateDrawable, the error methods and
	 * PinCountdown all read it, so calling any of them before createDialog finds it null.
	 */
	static ResourceManager resources;

	/**
	 * Private, so getInstance is the only way to obtain the object.
	 */
	private AgreementSignDialog() {
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static AgreementSignDialog getInstance() {
		if (instance == null) {
			instance = new AgreementSignDialog();
		}
		return instance;
	}

	/**
	 * 协议签订界面回调
	 */
	public interface AgreementCallback {

		/**
		 * The callback is passed to the back, get-code and confirm listeners built in
		 * createDialog. Which of these three methods each listener calls is decided inside those
		 * listener classes.
		 */
		void onResult(String status, String agreementCode);

		void onFailure(String errCode);

		void onClose();
	}

	/**
	 * Builds the whole form and returns it wrapped in a Dialog that is not yet shown; the caller
	 * calls show(). Each call creates a fresh view tree and replaces the shared resources loader
	 * and the field references. A dialog built earlier still draws, but readInputs reads only from
	 * the newest one.
	 */
	public final Dialog createDialog(Context context,
			final AgreementCallback callback) {
		// Registers two string sources and one drawable source, then calls commit(). Every
		// getString and getDrawable call below relies on that registration having happened first.
		resources = new ResourceManager(context);
		resources.addStringPath("miriren/resouce", "string", "values.xml");
		resources.addStringPath("dsky/resouce/alipay/nopwd", "string",
				"values.xml");
		resources.addDrawablePath("miriren/resouce", "drawable");
		resources.commit();

		// 最外容器
		LinearLayout wrapLayout = new LinearLayout(context);
		wrapLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		wrapLayout.setOrientation(LinearLayout.VERTICAL);

		// 顶部栏
		RelativeLayout topLayout = new RelativeLayout(context);
		// These params use the 100 dp HEIGHT_DP. The later topLayout.setLayoutParams(topParams)
		// replaces them, so the bar ends up 50 dp high.
		topLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, ContextUtil.dip2px(
						context, HEIGHT_DP

				)));
		topLayout.setBackgroundColor(Color.parseColor("#212733"));
		TextView topTitle = new TextView(context);
		topTitle.setText(resources.getString("alipay_agreenment_title_tip"));
		RelativeLayout.LayoutParams topTitleParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		topTitleParams.addRule(RelativeLayout.CENTER_IN_PARENT,
				RelativeLayout.TRUE);
		topTitle.setLayoutParams(topTitleParams);
		topTitle.setTextColor(Color.parseColor("#ffffff"));
		topTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
		// The fixed id lets RelativeLayout rules refer to the title. It is one of the ids declared
		// near the end of the class.
		topTitle.setId(titleId);

		// 上面设置返回按钮
		ImageView backButton = new ImageView(context);
		// The same image is used for the normal and pressed states, so pressing the back icon
		// gives no visual change. See createStateDrawable for how the states are ordered.
		backButton.setImageDrawable(createStateDrawable("third_alipay_back.png",
				"third_alipay_back.png"));

		RelativeLayout.LayoutParams backlp = new RelativeLayout.LayoutParams(
				ContextUtil.dip2px(context, 20),
				ContextUtil.dip2px(context, 20));
		// Pinned to the left edge and centred vertically, 20 by 20 dp, with a 20 dp left margin.
		backlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backlp.addRule(RelativeLayout.CENTER_VERTICAL);
		backlp.rightMargin = 0;
		backlp.topMargin = 0;
		backlp.bottomMargin = 0;
		backlp.leftMargin = ContextUtil.dip2px(context, 20);
		backButton.setLayoutParams(backlp);
		backButton.setScaleType(ScaleType.FIT_CENTER);
		// The listener receives this instance and the callback. What happens on a back click is
		// decided in BackClickListener.
		backButton.setOnClickListener(new BackClickListener(this, callback));
		// 添加到顶部栏
		RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				ContextUtil.dip2px(context, 50));
		LinearLayout topChild = new LinearLayout(context);
		RelativeLayout.LayoutParams topChildParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				ContextUtil.dip2px(context, 45));
		// The title's 45 dp container is centred in the whole bar, so the title stays centred no
		// matter how wide the back button is.
		topChildParams.addRule(RelativeLayout.CENTER_IN_PARENT,
				RelativeLayout.TRUE);
		topChild.setOrientation(LinearLayout.HORIZONTAL);
		topChild.setLayoutParams(topChildParams);
		topChild.setGravity(Gravity.CENTER_VERTICAL);
		topChild.addView(topTitle);
		// Replaces the 100 dp params set when topLayout was created; the last setLayoutParams call
		// wins.
		topLayout.setLayoutParams(topParams);
		topLayout.addView(backButton);
		topLayout.addView(topChild);

		// 添加到最外容器
		wrapLayout.addView(topLayout);

		// 顶部栏分割线
		View topDividerView = new View(context);
		topDividerView.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, ContextUtil.dip2px(context, 1)));
		topDividerView.setBackgroundColor(Color.parseColor("#CBCCD0"));
		wrapLayout.addView(topDividerView);

		// 输入部分
		LinearLayout inputLayout = new LinearLayout(context);
		LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Only a top padding of 24 dp, which separates the rows from the divider under the title
		// bar.
		inputLayout.setPadding(0, ContextUtil.dip2px(context, 24), 0, 0);
		inputLayout.setOrientation(LinearLayout.VERTICAL);
		inputLayout.setLayoutParams(inputParams);

		// //////// 账户名输入////////////

		RelativeLayout accountRow = new RelativeLayout(context);
		RelativeLayout.LayoutParams accountRowParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, ContextUtil.dip2px(context, 50));
		accountRowParams.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		accountRow.setLayoutParams(accountRowParams);
		// The fixed id lets a sibling's BELOW rule refer to this row.
		accountRow.setId(accountRowId);
		accountRow.setGravity(Gravity.CENTER_VERTICAL);
		accountRow.setBackgroundColor(Color.parseColor("#ffffff"));
		// // textview
		TextView accountLable = new TextView(context);
		accountLable.setText(resources.getString("alipay_agreenment_account"));
		RelativeLayout.LayoutParams accountLableParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		accountLableParams.setMargins(ContextUtil.dip2px(context, 20),
				ContextUtil.dip2px(context, 0), 0,
				ContextUtil.dip2px(context, 0));
		accountLableParams.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		accountLable.setLayoutParams(accountLableParams);
		accountLable.setId(accountLabelId);
		accountLable.setTextColor(Color.parseColor("#353535"));
		accountLable.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		accountLable.setGravity(Gravity.LEFT);
		// //edittext
		accountInput = new EditText(context);
		accountInput.setTextColor(Color.parseColor("#353535"));
		RelativeLayout.LayoutParams accountInputParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// RIGHT_OF takes the label's id, which is set just above. The rule needs that id to be
		// assigned before the row is laid out.
		accountInputParams.addRule(RelativeLayout.RIGHT_OF,
				accountLable.getId());
		accountInputParams.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		accountInputParams.setMargins(0, 0, ContextUtil.dip2px(context, 40), 0);
		accountInput.setLayoutParams(accountInputParams);
		// Clearing the background removes the default EditText underline, so the row's white
		// background shows through.
		accountInput.setBackgroundDrawable(null);
		accountInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		accountInput.setSingleLine(true);
		accountInput.setId(accountInputId);
		// //// 删除按钮
		clearButton = new ImageView(context);
		clearButton.setImageDrawable(createStateDrawable(
				"third_alipay_delete.png", "third_alipay_delete.png"));

		RelativeLayout.LayoutParams clp = new RelativeLayout.LayoutParams(
				ContextUtil.dip2px(context, 28),
				ContextUtil.dip2px(context, 28));
		clp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		clp.addRule(RelativeLayout.CENTER_VERTICAL);
		clp.rightMargin = ContextUtil.dip2px(context, 20);
		clp.topMargin = ContextUtil.dip2px(context, 0);
		clp.bottomMargin = ContextUtil.dip2px(context, 0);
		clp.leftMargin = 0;
		// A 5 dp padding on every side draws the icon in an 18 dp area inside the 28 dp touch box,
		// with FIT_CENTER scaling.
		clearButton.setPadding(ContextUtil.dip2px(context, 5),
				ContextUtil.dip2px(context, 5),
				ContextUtil.dip2px(context, 5),
				ContextUtil.dip2px(context, 5));
		clearButton.setLayoutParams(clp);
		clearButton.setScaleType(ScaleType.FIT_CENTER);
		clearButton.setVisibility(View.GONE);
		clearButton.setOnClickListener(new ClearClickListener(this));

		// 添加到账户名栏
		accountRow.addView(accountLable);
		accountRow.addView(accountInput);
		accountRow.addView(clearButton);

		// 分割线
		View accountDivider = new View(context);
		RelativeLayout.LayoutParams accountDividerParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, ContextUtil.dip2px(context, 1));
		accountDividerParams.addRule(RelativeLayout.BELOW, accountRow.getId());
		accountDivider.setLayoutParams(accountDividerParams);
		accountDivider.setBackgroundColor(Color.parseColor("#CBCCD0"));
		accountDivider.setId(dividerId);

		// ///////手机号输入////////////////
		RelativeLayout phoneRow = new RelativeLayout(context);
		RelativeLayout.LayoutParams phoneRowParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, ContextUtil.dip2px(context, 50));
		phoneRowParams.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		phoneRow.setLayoutParams(phoneRowParams);
		phoneRow.setId(phoneRowId);
		phoneRow.setGravity(Gravity.CENTER_VERTICAL);
		phoneRow.setBackgroundColor(Color.parseColor("#ffffff"));
		// The phone row and its divider both start GONE. The InputWatcher attached to the account
		// field is given these two views together with their container.
		phoneRow.setVisibility(View.GONE);
		// // textview
		TextView phoneLabel = new TextView(context);
		phoneLabel.setText(resources.getString("alipay_agreenment_bindphonenum"));
		RelativeLayout.LayoutParams phoneLabelParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		phoneLabelParams.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		phoneLabelParams.setMargins(ContextUtil.dip2px(context, 20),
				ContextUtil.dip2px(context, 0), 0,
				ContextUtil.dip2px(context, 0));
		phoneLabelParams.addRule(RelativeLayout.CENTER_VERTICAL);
		phoneLabel.setLayoutParams(phoneLabelParams);
		phoneLabel.setId(phoneLabelId);
		phoneLabel.setTextColor(Color.parseColor("#353535"));
		phoneLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		phoneLabel.setGravity(Gravity.CENTER_VERTICAL);
		// //edittext
		phoneInput = new EditText(context);
		RelativeLayout.LayoutParams phoneInputParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		phoneInputParams.addRule(RelativeLayout.RIGHT_OF, phoneLabel.getId());
		phoneInputParams.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		phoneInputParams.setMargins(0, 0, ContextUtil.dip2px(context, 20), 0);
		phoneInput.setLayoutParams(phoneInputParams);
		phoneInput.setTextColor(Color.parseColor("#353535"));
		phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		phoneInput.setSingleLine(true);
		// TYPE_CLASS_PHONE asks the soft keyboard for a phone-number layout.
		phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
		phoneInput.setBackgroundDrawable(null);
		phoneRow.addView(phoneLabel);
		phoneRow.addView(phoneInput);

		// 分割线
		View pinDividerView = new View(context);
		RelativeLayout.LayoutParams pinDividerParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, ContextUtil.dip2px(context, 1));
		accountDividerParams.addRule(RelativeLayout.BELOW, dividerId);
		pinDividerView.setLayoutParams(pinDividerParams);
		pinDividerView.setBackgroundColor(Color.parseColor("#CBCCD0"));
		pinDividerView.setId(pinDividerId);
		pinDividerView.setVisibility(View.GONE);

		// ///////验证码////////////////
		RelativeLayout pinRow = new RelativeLayout(context);
		RelativeLayout.LayoutParams pinRowParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, ContextUtil.dip2px(context, 50));
		pinRowParams.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		pinRow.setLayoutParams(pinRowParams);
		pinRow.setGravity(Gravity.CENTER_VERTICAL);
		pinRow.setBackgroundColor(Color.parseColor("#ffffff"));
		// // textview
		TextView pinLable = new TextView(context);
		pinLable.setText(resources.getString("alipay_agreenment_pincode"));
		RelativeLayout.LayoutParams pinLabelParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		pinLabelParams.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		pinLabelParams.setMargins(ContextUtil.dip2px(context, 20),
				ContextUtil.dip2px(context, 0), 0,
				ContextUtil.dip2px(context, 0));
		pinLabelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		pinLable.setLayoutParams(pinLabelParams);
		// The label carries pinRowId, and pinInput is placed RIGHT_OF it through that id.
		pinLable.setId(pinRowId);
		pinLable.setTextColor(Color.parseColor("#353535"));
		pinLable.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		pinLable.setGravity(Gravity.LEFT);
		// //edittext
		pinInput = new EditText(context);
		pinInput.setTextColor(Color.parseColor("#353535"));
		RelativeLayout.LayoutParams pinInputParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		pinInputParams.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		pinInputParams.addRule(RelativeLayout.RIGHT_OF, pinLable.getId());
		// The 80 dp right margin ends the code field short of the row's right edge, where the
		// get-code button is aligned.
		pinInputParams.setMargins(0, 0, ContextUtil.dip2px(context, 80), 0);
		pinInput.setBackgroundDrawable(null);
		pinInput.setLayoutParams(pinInputParams);
		pinInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		pinInput.setSingleLine(true);
		// The code field also uses the phone keyboard, which offers digits.
		pinInput.setInputType(InputType.TYPE_CLASS_PHONE);
		pinInput.setId(pinInputId);
		// //获取验证码btn
		final Button getPinButton = new Button(context);
		RelativeLayout.LayoutParams getPinButtonParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		getPinButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		getPinButtonParams.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		getPinButtonParams.rightMargin = ContextUtil.dip2px(context, 10);
		getPinButton.setLayoutParams(getPinButtonParams);
		getPinButton.setId(getPinButtonId);
		getPinButton
				.setText(resources.getString("alipay_agreenment_getpincode"));
		getPinButton.setTextColor(Color.parseColor("#18a9e3"));
		getPinButton.setBackgroundDrawable(null);
		getPinButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		getPinButton.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);
		// The click on the get-code button is handled in GetPinClickListener.
		getPinButton.setOnClickListener(new GetPinClickListener(this,
				getPinButton, context, callback));

		// 添加到pin码输入栏
		pinRow.addView(pinLable);
		pinRow.addView(pinInput);
		pinRow.addView(getPinButton);

		// Children stack in this order in the vertical LinearLayout. The phone row and its divider
		// take no space while they are GONE.
		inputLayout.addView(accountRow);
		inputLayout.addView(accountDivider);
		inputLayout.addView(phoneRow);
		inputLayout.addView(pinDividerView);
		inputLayout.addView(pinRow);

		// 监控帐号输入
		accountInput.addTextChangedListener(new InputWatcher(this,
				pinDividerView, phoneRow, inputLayout));

		// 添加到最外容器
		wrapLayout.addView(inputLayout);

		// ------------按钮------------
		FrameLayout loginButtonLayout = new FrameLayout(context);
		// The confirm button fills the FrameLayout's width at 44 dp high. The FrameLayout's
		// padding of 10 dp at the sides, 30 dp at the top and 20 dp at the bottom sets its
		// distance from the rows and from the tip line.
		Button loginButton = new Button(context);
		loginButton.setText(resources.getString("alipay_agreenment_confirm"));
		loginButton.setTextColor(Color.WHITE);
		loginButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, buttonTextSize);
		// The normal and pressed nine-patches differ, so the button shows its pressed image while
		// it is touched.
		loginButton.setBackgroundDrawable(createStateDrawable(
				"third_alipay_normal.9.png", "third_alipay_press.9.png"));
		// What happens on confirm is decided in ConfirmClickListener, which receives this
		// instance, the callback and the context.
		loginButton.setOnClickListener(new ConfirmClickListener(this, callback,
				context));
		FrameLayout.LayoutParams loginButtonParms = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, ContextUtil.dip2px(context, 44));
		loginButtonLayout.addView(loginButton, loginButtonParms);
		loginButtonLayout.setPadding(ContextUtil.dip2px(context, 10),
				ContextUtil.dip2px(context, 30),
				ContextUtil.dip2px(context, 10),
				ContextUtil.dip2px(context, 20));
		wrapLayout.addView(loginButtonLayout);

		// 提示语
		RelativeLayout tipRelativeLayout = new RelativeLayout(context);
		// A 40 dp strip with centre gravity, so the inner tipLayout, sized by its two TextViews,
		// sits in the middle.
		tipRelativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, ContextUtil.dip2px(context, 40)));
		tipRelativeLayout.setGravity(Gravity.CENTER);
		// 提示语
		RelativeLayout tipLayout = new RelativeLayout(context);
		LayoutParams tipLayoutParms = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, ContextUtil.dip2px(context, 40));
		tipLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		TextView termsAndPrivacyStatement = new TextView(context);
		termsAndPrivacyStatement.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, ContextUtil.dip2px(
						context, 40)));
		termsAndPrivacyStatement.setSingleLine(true);
		// tipId lets the link TextView be placed RIGHT_OF this text, so the two read as one line.
		termsAndPrivacyStatement.setId(tipId);
		termsAndPrivacyStatement.setText(resources
				.getString("alipay_agreement_tip"));
		termsAndPrivacyStatement.setTextColor(Color.parseColor("#bdbdbd"));
		termsAndPrivacyStatement.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				tipTextSize);
		termsAndPrivacyStatement.setGravity(Gravity.CENTER);
		// 协议链接
		TextView termsAndPrivacyStatementLink = new TextView(context);
		RelativeLayout.LayoutParams termslp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				ContextUtil.dip2px(context, 40));
		termslp.addRule(RelativeLayout.RIGHT_OF, tipId);
		termsAndPrivacyStatementLink.setLayoutParams(termslp);
		termsAndPrivacyStatementLink.setSingleLine(true);
		// Sets the underline flag on the link's Paint so the text looks like a link.
		termsAndPrivacyStatementLink.getPaint().setFlags(
				Paint.UNDERLINE_TEXT_FLAG);
		termsAndPrivacyStatementLink.setText(resources
				.getString("alipay_agreement_click"));
		termsAndPrivacyStatementLink.setTextColor(Color.parseColor("#0692c8"));
		termsAndPrivacyStatementLink.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				tipTextSize);
		termsAndPrivacyStatementLink.setGravity(android.view.Gravity.CENTER);
		// Taps on the link are handled by AgreementLinkClickListener, which receives this instance
		// and the context.
		termsAndPrivacyStatementLink
				.setOnClickListener(new AgreementLinkClickListener(this,
						context));
		// 添加到提示语
		tipLayout.addView(termsAndPrivacyStatement);
		tipLayout.addView(termsAndPrivacyStatementLink);
		tipRelativeLayout.addView(tipLayout);
		// 添加到最外容器
		wrapLayout.addView(tipRelativeLayout);

		// logo图
		RelativeLayout logoWrapLayout = new RelativeLayout(context);
		// As the last child of the vertical wrapLayout with MATCH_PARENT height, this block takes
		// the remaining space, and BOTTOM gravity moves the logo to its lower edge.
		RelativeLayout.LayoutParams logoWrapLayoutParms = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		logoWrapLayout.setLayoutParams(logoWrapLayoutParms);
		logoWrapLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		logoWrapLayoutParms.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				RelativeLayout.TRUE);
		logoWrapLayoutParms.addRule(RelativeLayout.CENTER_HORIZONTAL,
				RelativeLayout.TRUE);
		ImageView logoImage = new ImageView(context);
		// One drawable serves both states, since the logo does not respond to presses.
		logoImage.setImageDrawable(createStateDrawable("third_alipay_logo.png",
				"third_alipay_logo.png"));
		RelativeLayout.LayoutParams logolp = new RelativeLayout.LayoutParams(
				ContextUtil.dip2px(context, 100),
				ContextUtil.dip2px(context, 36));
		// Keeps the logo 30 dp above the bottom edge of its block.
		logolp.bottomMargin = ContextUtil.dip2px(context, 30);
		logoImage.setLayoutParams(logolp);
		logoImage.setScaleType(ScaleType.FIT_CENTER);
		// 添加到logo图窗口
		logoWrapLayout.addView(logoImage);
		// 添加到最外容器
		wrapLayout.addView(logoWrapLayout);

		// A nine-patch background for the whole form. wrapInDialog makes the window itself
		// transparent, so this image is what shows behind the rows.
		wrapLayout
				.setBackgroundDrawable(resources.getDrawable("thrid_bg.9.png"));

		// Wraps the tree in a Dialog. It is returned unshown, and the caller decides when to call
		// show().
		Dialog dialog = wrapInDialog(context, wrapLayout,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		return dialog;
	}

	/**
	 * Puts contentView into a new Dialog whose window is transparent, untitled and full-screen.
	 * Neither the back key nor a touch outside can cancel it, so the form closes only when code
	 * dismisses it.
	 */
	private static Dialog wrapInDialog(Context context, View contentView,
			int width, int height) {
		new Dialog(context);
		Dialog dialog = new Dialog(context);
		// A fully transparent window background leaves the content's own background as the only
		// visible backdrop.
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#00000000")));
		// requestWindowFeature must come before setContentView; Android throws if a window feature
		// is requested after content has been added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.getWindow().setContentView(contentView);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		// Reads the window attributes, widens them to MATCH_PARENT in both directions and writes
		// them back. Changing the returned object alone is not enough; setAttributes applies the
		// change to the window.
		WindowManager.LayoutParams windowParams = dialog.getWindow().getAttributes();
		windowParams.height = LayoutParams.MATCH_PARENT;
		windowParams.width = LayoutParams.MATCH_PARENT;
		// FLAG_DIM_BEHIND darkens whatever lies behind the dialog window.
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.getWindow().setAttributes(windowParams);
		// ADJUST_PAN pans the window when the keyboard opens, so the focused field stays visible
		// without the layout being resized.
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		return dialog;

	}

	/**
	 * Builds the same view tree as createDialog, step for step, and returns the root LinearLayout
	 * without wrapping it in a Dialog. It reads the static resources loader but never sets it, so
	 * createDialog must have run before it. Like createDialog, it reassigns accountInput,
	 * phoneInput, pinInput and clearButton, so readInputs afterwards reads from this tree.
	 */
	private View createContentView(Context context,
			final AgreementCallback callback) {
		// 最外容器
		LinearLayout wrapLayout = new LinearLayout(context);
		wrapLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		wrapLayout.setOrientation(LinearLayout.VERTICAL);

		// 顶部栏
		RelativeLayout topLayout = new RelativeLayout(context);
		// As in createDialog, these 100 dp params are replaced further down by 50 dp ones.
		topLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, ContextUtil.dip2px(
						context, HEIGHT_DP

				)));
		topLayout.setBackgroundColor(Color.parseColor("#212733"));
		TextView topTitle = new TextView(context);
		topTitle.setText(resources.getString("alipay_agreenment_title_tip"));
		RelativeLayout.LayoutParams topTitleParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		topTitleParams.addRule(RelativeLayout.CENTER_IN_PARENT,
				RelativeLayout.TRUE);
		topTitle.setLayoutParams(topTitleParams);
		topTitle.setTextColor(Color.parseColor("#ffffff"));
		topTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
		topTitle.setId(titleId);

		// 上面设置返回按钮
		ImageView backButton = new ImageView(context);
		backButton.setImageDrawable(createStateDrawable("third_alipay_back.png",
				"third_alipay_back.png"));

		RelativeLayout.LayoutParams backlp = new RelativeLayout.LayoutParams(
				ContextUtil.dip2px(context, 20),
				ContextUtil.dip2px(context, 20));
		backlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backlp.addRule(RelativeLayout.CENTER_VERTICAL);
		backlp.rightMargin = 0;
		backlp.topMargin = 0;
		backlp.bottomMargin = 0;
		backlp.leftMargin = ContextUtil.dip2px(context, 20);
		backButton.setLayoutParams(backlp);
		backButton.setScaleType(ScaleType.FIT_CENTER);
		backButton.setOnClickListener(new BackClickListener(this, callback));
		// 添加到顶部栏
		RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				ContextUtil.dip2px(context, 50));
		LinearLayout topChild = new LinearLayout(context);
		RelativeLayout.LayoutParams topChildParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				ContextUtil.dip2px(context, 45));
		topChildParams.addRule(RelativeLayout.CENTER_IN_PARENT,
				RelativeLayout.TRUE);
		topChild.setOrientation(LinearLayout.HORIZONTAL);
		topChild.setLayoutParams(topChildParams);
		topChild.setGravity(Gravity.CENTER_VERTICAL);
		topChild.addView(topTitle);
		// The last setLayoutParams call wins here too, so the bar is 50 dp high.
		topLayout.setLayoutParams(topParams);
		topLayout.addView(backButton);
		topLayout.addView(topChild);

		// 添加到最外容器
		wrapLayout.addView(topLayout);

		// 顶部栏分割线
		View topDividerView = new View(context);
		topDividerView.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, ContextUtil.dip2px(context, 1)));
		topDividerView.setBackgroundColor(Color.parseColor("#CBCCD0"));
		wrapLayout.addView(topDividerView);

		// 输入部分
		LinearLayout inputLayout = new LinearLayout(context);
		LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		inputLayout.setPadding(0, ContextUtil.dip2px(context, 24), 0, 0);
		inputLayout.setOrientation(LinearLayout.VERTICAL);
		inputLayout.setLayoutParams(inputParams);

		// //////// 账户名输入////////////

		RelativeLayout accountRow = new RelativeLayout(context);
		RelativeLayout.LayoutParams accountRowParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, ContextUtil.dip2px(context, 50));
		accountRowParams.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		accountRow.setLayoutParams(accountRowParams);
		accountRow.setId(accountRowId);
		accountRow.setGravity(Gravity.CENTER_VERTICAL);
		accountRow.setBackgroundColor(Color.parseColor("#ffffff"));
		// // textview
		TextView accountLable = new TextView(context);
		accountLable.setText(resources.getString("alipay_agreenment_account"));
		RelativeLayout.LayoutParams accountLableParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		accountLableParams.setMargins(ContextUtil.dip2px(context, 20),
				ContextUtil.dip2px(context, 0), 0,
				ContextUtil.dip2px(context, 0));
		accountLableParams.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		accountLable.setLayoutParams(accountLableParams);
		accountLable.setId(accountLabelId);
		accountLable.setTextColor(Color.parseColor("#353535"));
		accountLable.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		accountLable.setGravity(Gravity.LEFT);
		// //edittext
		accountInput = new EditText(context);
		accountInput.setTextColor(Color.parseColor("#353535"));
		RelativeLayout.LayoutParams accountInputParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		accountInputParams.addRule(RelativeLayout.RIGHT_OF,
				accountLable.getId());
		accountInputParams.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		accountInputParams.setMargins(0, 0, ContextUtil.dip2px(context, 40), 0);
		accountInput.setLayoutParams(accountInputParams);
		accountInput.setBackgroundDrawable(null);
		accountInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		accountInput.setSingleLine(true);
		accountInput.setId(accountInputId);
		// //// 删除按钮
		clearButton = new ImageView(context);
		clearButton.setImageDrawable(createStateDrawable(
				"third_alipay_delete.png", "third_alipay_delete.png"));

		RelativeLayout.LayoutParams clp = new RelativeLayout.LayoutParams(
				ContextUtil.dip2px(context, 28),
				ContextUtil.dip2px(context, 28));
		clp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		clp.addRule(RelativeLayout.CENTER_VERTICAL);
		clp.rightMargin = ContextUtil.dip2px(context, 20);
		clp.topMargin = ContextUtil.dip2px(context, 0);
		clp.bottomMargin = ContextUtil.dip2px(context, 0);
		clp.leftMargin = 0;
		clearButton.setPadding(ContextUtil.dip2px(context, 5),
				ContextUtil.dip2px(context, 5),
				ContextUtil.dip2px(context, 5),
				ContextUtil.dip2px(context, 5));
		clearButton.setLayoutParams(clp);
		clearButton.setScaleType(ScaleType.FIT_CENTER);
		clearButton.setVisibility(View.GONE);
		clearButton.setOnClickListener(new ClearClickListener(this));

		// 添加到账户名栏
		accountRow.addView(accountLable);
		accountRow.addView(accountInput);
		accountRow.addView(clearButton);

		// 分割线
		View accountDivider = new View(context);
		RelativeLayout.LayoutParams accountDividerParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, ContextUtil.dip2px(context, 1));
		accountDividerParams.addRule(RelativeLayout.BELOW, accountRow.getId());
		accountDivider.setLayoutParams(accountDividerParams);
		accountDivider.setBackgroundColor(Color.parseColor("#CBCCD0"));
		accountDivider.setId(dividerId);

		// ///////手机号输入////////////////
		RelativeLayout phoneRow = new RelativeLayout(context);
		RelativeLayout.LayoutParams phoneRowParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, ContextUtil.dip2px(context, 50));
		phoneRowParams.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		phoneRow.setLayoutParams(phoneRowParams);
		phoneRow.setId(phoneRowId);
		phoneRow.setGravity(Gravity.CENTER_VERTICAL);
		phoneRow.setBackgroundColor(Color.parseColor("#ffffff"));
		// Starts GONE, as in createDialog. The InputWatcher below receives it together with the
		// divider and the container.
		phoneRow.setVisibility(View.GONE);
		// // textview
		TextView phoneLabel = new TextView(context);
		phoneLabel.setText(resources.getString("alipay_agreenment_bindphonenum"));
		RelativeLayout.LayoutParams phoneLabelParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		phoneLabelParams.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		phoneLabelParams.setMargins(ContextUtil.dip2px(context, 20),
				ContextUtil.dip2px(context, 0), 0,
				ContextUtil.dip2px(context, 0));
		phoneLabelParams.addRule(RelativeLayout.CENTER_VERTICAL);
		phoneLabel.setLayoutParams(phoneLabelParams);
		phoneLabel.setId(phoneLabelId);
		phoneLabel.setTextColor(Color.parseColor("#353535"));
		phoneLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		phoneLabel.setGravity(Gravity.CENTER_VERTICAL);
		// //edittext
		phoneInput = new EditText(context);
		RelativeLayout.LayoutParams phoneInputParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		phoneInputParams.addRule(RelativeLayout.RIGHT_OF, phoneLabel.getId());
		phoneInputParams.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		phoneInputParams.setMargins(0, 0, ContextUtil.dip2px(context, 20), 0);
		phoneInput.setLayoutParams(phoneInputParams);
		phoneInput.setTextColor(Color.parseColor("#353535"));
		phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		phoneInput.setSingleLine(true);
		phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
		phoneInput.setBackgroundDrawable(null);
		phoneRow.addView(phoneLabel);
		phoneRow.addView(phoneInput);

		// 分割线
		View pinDividerView = new View(context);
		RelativeLayout.LayoutParams pinDividerParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, ContextUtil.dip2px(context, 1));
		accountDividerParams.addRule(RelativeLayout.BELOW, dividerId);
		pinDividerView.setLayoutParams(pinDividerParams);
		pinDividerView.setBackgroundColor(Color.parseColor("#CBCCD0"));
		pinDividerView.setId(pinDividerId);
		pinDividerView.setVisibility(View.GONE);

		// ///////验证码////////////////
		RelativeLayout pinRow = new RelativeLayout(context);
		RelativeLayout.LayoutParams pinRowParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, ContextUtil.dip2px(context, 50));
		pinRowParams.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		pinRow.setLayoutParams(pinRowParams);
		pinRow.setGravity(Gravity.CENTER_VERTICAL);
		pinRow.setBackgroundColor(Color.parseColor("#ffffff"));
		// // textview
		TextView pinLable = new TextView(context);
		pinLable.setText(resources.getString("alipay_agreenment_pincode"));
		RelativeLayout.LayoutParams pinLabelParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		pinLabelParams.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		pinLabelParams.setMargins(ContextUtil.dip2px(context, 20),
				ContextUtil.dip2px(context, 0), 0,
				ContextUtil.dip2px(context, 0));
		pinLabelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		pinLable.setLayoutParams(pinLabelParams);
		pinLable.setId(pinRowId);
		pinLable.setTextColor(Color.parseColor("#353535"));
		pinLable.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		pinLable.setGravity(Gravity.LEFT);
		// //edittext
		pinInput = new EditText(context);
		pinInput.setTextColor(Color.parseColor("#353535"));
		RelativeLayout.LayoutParams pinInputParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		pinInputParams.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		pinInputParams.addRule(RelativeLayout.RIGHT_OF, pinLable.getId());
		pinInputParams.setMargins(0, 0, ContextUtil.dip2px(context, 80), 0);
		pinInput.setBackgroundDrawable(null);
		pinInput.setLayoutParams(pinInputParams);
		pinInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		pinInput.setSingleLine(true);
		pinInput.setInputType(InputType.TYPE_CLASS_PHONE);
		pinInput.setId(pinInputId);
		// //获取验证码btn
		final Button getPinButton = new Button(context);
		RelativeLayout.LayoutParams getPinButtonParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		getPinButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		getPinButtonParams.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		getPinButtonParams.rightMargin = ContextUtil.dip2px(context, 10);
		getPinButton.setLayoutParams(getPinButtonParams);
		getPinButton.setId(getPinButtonId);
		getPinButton
				.setText(resources.getString("alipay_agreenment_getpincode"));
		getPinButton.setTextColor(Color.parseColor("#18a9e3"));
		getPinButton.setBackgroundDrawable(null);
		getPinButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		getPinButton.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);
		getPinButton.setOnClickListener(new GetPinClickListener(this,
				getPinButton, context, callback));

		// 添加到pin码输入栏
		pinRow.addView(pinLable);
		pinRow.addView(pinInput);
		pinRow.addView(getPinButton);

		// The same five children in the same order as in createDialog.
		inputLayout.addView(accountRow);
		inputLayout.addView(accountDivider);
		inputLayout.addView(phoneRow);
		inputLayout.addView(pinDividerView);
		inputLayout.addView(pinRow);

		// 监控帐号输入
		accountInput.addTextChangedListener(new InputWatcher(this,
				pinDividerView, phoneRow, inputLayout));

		// 添加到最外容器
		wrapLayout.addView(inputLayout);

		// ------------按钮------------
		FrameLayout loginButtonLayout = new FrameLayout(context);
		Button loginButton = new Button(context);
		loginButton.setText(resources.getString("alipay_agreenment_confirm"));
		loginButton.setTextColor(Color.WHITE);
		loginButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, buttonTextSize);
		loginButton.setBackgroundDrawable(createStateDrawable(
				"third_alipay_normal.9.png", "third_alipay_press.9.png"));
		loginButton.setOnClickListener(new ConfirmClickListener(this, callback,
				context));
		FrameLayout.LayoutParams loginButtonParms = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, ContextUtil.dip2px(context, 44));
		loginButtonLayout.addView(loginButton, loginButtonParms);
		loginButtonLayout.setPadding(ContextUtil.dip2px(context, 10),
				ContextUtil.dip2px(context, 30),
				ContextUtil.dip2px(context, 10),
				ContextUtil.dip2px(context, 20));
		wrapLayout.addView(loginButtonLayout);

		// 提示语
		RelativeLayout tipRelativeLayout = new RelativeLayout(context);
		tipRelativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, ContextUtil.dip2px(context, 40)));
		tipRelativeLayout.setGravity(Gravity.CENTER);
		// 提示语
		RelativeLayout tipLayout = new RelativeLayout(context);
		LayoutParams tipLayoutParms = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, ContextUtil.dip2px(context, 40));
		tipLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		TextView termsAndPrivacyStatement = new TextView(context);
		termsAndPrivacyStatement.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, ContextUtil.dip2px(
						context, 40)));
		termsAndPrivacyStatement.setSingleLine(true);
		termsAndPrivacyStatement.setId(tipId);
		termsAndPrivacyStatement.setText(resources
				.getString("alipay_agreement_tip"));
		termsAndPrivacyStatement.setTextColor(Color.parseColor("#bdbdbd"));
		termsAndPrivacyStatement.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				tipTextSize);
		termsAndPrivacyStatement.setGravity(Gravity.CENTER);
		// 协议链接
		TextView termsAndPrivacyStatementLink = new TextView(context);
		RelativeLayout.LayoutParams termslp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				ContextUtil.dip2px(context, 40));
		termslp.addRule(RelativeLayout.RIGHT_OF, tipId);
		termsAndPrivacyStatementLink.setLayoutParams(termslp);
		termsAndPrivacyStatementLink.setSingleLine(true);
		termsAndPrivacyStatementLink.getPaint().setFlags(
				Paint.UNDERLINE_TEXT_FLAG);
		termsAndPrivacyStatementLink.setText(resources
				.getString("alipay_agreement_click"));
		termsAndPrivacyStatementLink.setTextColor(Color.parseColor("#0692c8"));
		termsAndPrivacyStatementLink.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				tipTextSize);
		termsAndPrivacyStatementLink.setGravity(android.view.Gravity.CENTER);
		termsAndPrivacyStatementLink
				.setOnClickListener(new AgreementLinkClickListener(this,
						context));
		// 添加到提示语
		tipLayout.addView(termsAndPrivacyStatement);
		tipLayout.addView(termsAndPrivacyStatementLink);
		tipRelativeLayout.addView(tipLayout);
		// 添加到最外容器
		wrapLayout.addView(tipRelativeLayout);

		// logo图
		RelativeLayout logoWrapLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams logoWrapLayoutParms = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		logoWrapLayout.setLayoutParams(logoWrapLayoutParms);
		logoWrapLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		logoWrapLayoutParms.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				RelativeLayout.TRUE);
		logoWrapLayoutParms.addRule(RelativeLayout.CENTER_HORIZONTAL,
				RelativeLayout.TRUE);
		ImageView logoImage = new ImageView(context);
		logoImage.setImageDrawable(createStateDrawable("third_alipay_logo.png",
				"third_alipay_logo.png"));
		RelativeLayout.LayoutParams logolp = new RelativeLayout.LayoutParams(
				ContextUtil.dip2px(context, 100),
				ContextUtil.dip2px(context, 36));
		logolp.bottomMargin = ContextUtil.dip2px(context, 30);
		logoImage.setLayoutParams(logolp);
		logoImage.setScaleType(ScaleType.FIT_CENTER);
		// 添加到logo图窗口
		logoWrapLayout.addView(logoImage);
		// 添加到最外容器
		wrapLayout.addView(logoWrapLayout);

		// The same nine-patch background as in createDialog. Here no dialog window is involved, so
		// the caller decides what surrounds it.
		wrapLayout
				.setBackgroundDrawable(resources.getDrawable("thrid_bg.9.png"));

		// The tree is returned unattached. Its listeners still hold this instance, the callback
		// and the context.
		return wrapLayout;
	}

	/**
	 * Builds only the bottom logo block, identical to the one in createDialog. It needs resources
	 * to be set already, because createStateDrawable reads it.
	 */
	private View createLogoView(Context context) {
		RelativeLayout logoWrapLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams logoWrapLayoutParms = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		logoWrapLayout.setLayoutParams(logoWrapLayoutParms);
		logoWrapLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		logoWrapLayoutParms.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				RelativeLayout.TRUE);
		logoWrapLayoutParms.addRule(RelativeLayout.CENTER_HORIZONTAL,
				RelativeLayout.TRUE);
		ImageView logoImage = new ImageView(context);
		logoImage.setImageDrawable(createStateDrawable("third_alipay_logo.png",
				"third_alipay_logo.png"));
		RelativeLayout.LayoutParams logolp = new RelativeLayout.LayoutParams(
				ContextUtil.dip2px(context, 100),
				ContextUtil.dip2px(context, 36));
		logolp.bottomMargin = ContextUtil.dip2px(context, 30);
		logoImage.setLayoutParams(logolp);
		logoImage.setScaleType(ScaleType.FIT_CENTER);
		// 添加到logo图窗口
		logoWrapLayout.addView(logoImage);
		return logoWrapLayout;
	}

	/**
	 * Builds only the terms line: grey tip text, with the underlined link placed to its right
	 * through tipId. It needs resources set by createDialog for both strings.
	 */
	private View createTipView(Context context) {
		// 提示语
		RelativeLayout tipRelativeLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, ContextUtil.dip2px(context, 40));
		tipRelativeLayout.setLayoutParams(rlParams);
		tipRelativeLayout.setGravity(Gravity.CENTER);
		// 提示语
		RelativeLayout tipLayout = new RelativeLayout(context);

		LayoutParams tipLayoutParms = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, ContextUtil.dip2px(context, 40));
		tipLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		TextView termsAndPrivacyStatement = new TextView(context);
		termsAndPrivacyStatement.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, ContextUtil.dip2px(
						context, 40)));
		termsAndPrivacyStatement.setSingleLine(true);
		termsAndPrivacyStatement.setId(tipId);
		termsAndPrivacyStatement.setText(resources
				.getString("alipay_agreement_tip"));
		termsAndPrivacyStatement.setTextColor(Color.parseColor("#bdbdbd"));
		termsAndPrivacyStatement.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				tipTextSize);
		termsAndPrivacyStatement.setGravity(Gravity.CENTER);
		// 协议链接
		TextView termsAndPrivacyStatementLink = new TextView(context);
		RelativeLayout.LayoutParams termslp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				ContextUtil.dip2px(context, 40));
		termslp.addRule(RelativeLayout.RIGHT_OF, tipId);
		termsAndPrivacyStatementLink.setLayoutParams(termslp);
		termsAndPrivacyStatementLink.setSingleLine(true);
		termsAndPrivacyStatementLink.getPaint().setFlags(
				Paint.UNDERLINE_TEXT_FLAG);
		termsAndPrivacyStatementLink.setText(resources
				.getString("alipay_agreement_click"));
		termsAndPrivacyStatementLink.setTextColor(Color.parseColor("#0692c8"));
		termsAndPrivacyStatementLink.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				tipTextSize);
		termsAndPrivacyStatementLink.setGravity(android.view.Gravity.CENTER);
		termsAndPrivacyStatementLink
				.setOnClickListener(new AgreementLinkClickListener(this,
						context));
		// 添加到提示语
		tipLayout.addView(termsAndPrivacyStatement);
		tipLayout.addView(termsAndPrivacyStatementLink);
		tipRelativeLayout.addView(tipLayout);
		return tipRelativeLayout;
	}

	/**
	 * 分割线
	 */
	private static View createDividerView(Context context) {
		// Returns a 1 dp line at full width. The method is static because it needs neither
		// resources nor instance state.
		View topDividerView = new View(context);
		topDividerView.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, ContextUtil.dip2px(context, 1)));
		topDividerView.setBackgroundColor(Color.parseColor("#CBCCD0"));
		return topDividerView;
	}

	/**
	 * Builds only the padded confirm button block, the same as in createDialog. Its listener
	 * receives this instance, the callback and the context.
	 */
	private View createConfirmButton(Context context,
			final AgreementCallback callback) {
		FrameLayout loginButtonLayout = new FrameLayout(context);
		Button loginButton = new Button(context);
		loginButton.setText(resources.getString("alipay_agreenment_confirm"));
		loginButton.setTextColor(Color.WHITE);
		loginButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, buttonTextSize);
		loginButton.setBackgroundDrawable(createStateDrawable(
				"third_alipay_normal.9.png", "third_alipay_press.9.png"));
		loginButton.setOnClickListener(new ConfirmClickListener(this, callback,
				context));
		FrameLayout.LayoutParams loginButtonParms = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, ContextUtil.dip2px(context, 44));
		loginButtonLayout.addView(loginButton, loginButtonParms);
		loginButtonLayout.setPadding(ContextUtil.dip2px(context, 10),
				ContextUtil.dip2px(context, 30),
				ContextUtil.dip2px(context, 10),
				ContextUtil.dip2px(context, 20));
		return loginButtonLayout;
	}

	/**
	 * Copies the trimmed text of the three fields into account, phoneNum and accountPin. It
	 * dereferences the field references, so a form must have been built first. An empty field
	 * gives an empty string, never null.
	 */
	private void readInputs() {
		account = accountInput.getText().toString().trim();
		phoneNum = phoneInput.getText().toString().trim();
		accountPin = pinInput.getText().toString().trim();
		// the verification code itself is not written to the log
		LogUtil.d(TAG, "agreenmentsign params:[account:" + account
				+ ",phoneNum:" + phoneNum + ",accountPIN:***]");

	}

	private static final int ZERO_A = 0X00000000;
	private static final int ZERO_B = 0X00000000;
	private static final int MARGIN_DP = 20;
	private static final int PADDING_DP = 20;
	/**
	 * The dp height used in the top bar's first layout params, which a later setLayoutParams call
	 * replaces.
	 */
	private static final int HEIGHT_DP = 100;
	/**
	 * The log tag for every LogUtil call in this class.
	 */
	private static final String TAG = "AgreenmentSignDialog";

	/**
	 * Text sizes in sp, applied with COMPLEX_UNIT_SP, for the title, the confirm button, the row
	 * text and the tip text.
	 */
	private static final int titleTextSize = 0X00000017;
	private static final int buttonTextSize = 0X00000012;
	private static final int textSize = 0X00000010;
	private static final int tipTextSize = 0X0000000B;

	/**
	 * Fixed view ids. RIGHT_OF and BELOW rules look up siblings by these values, so two views in
	 * one RelativeLayout must not share one.
	 */
	private static final int accountRowId = 0X000007D0;
	private static final int pinRowId = 0X000007D1;
	private static final int accountLabelId = 0X000007D4;
	private static final int dividerId = 0X000007D5;
	private static final int pinDividerId = 0X000007D6;
	private static final int titleId = 0X000007D7;
	private static final int accountInputId = 0X000007D8;
	private static final int pinInputId = 0X000007D9;
	private static final int getPinButtonId = 0X000007DA;
	private static final int tipId = 0X000007DB;
	private static final int phoneRowId = 0X000007DC;
	private static final int phoneLabelId = 0X000007DD;

	/**
	 * Set by createDialog or createContentView and read by readInputs and, through this instance,
	 * by the listeners. They are null until a tree has been built.
	 */
	EditText accountInput;
	EditText phoneInput;
	EditText pinInput;
	ImageView clearButton;
	/**
	 * The trimmed field values captured by readInputs. Each holds the value read last and is not
	 * reset between dialogs.
	 */
	String account;
	String phoneNum;
	String accountPin;
	/**
	 * The countdown for the get-code button. It stays null until something assigns it, and
	 * showRequestError and showMessage check for that before calling onFinish.
	 */
	PinCountdown timer;

	/**
	 * Builds a StateListDrawable from two drawables taken from resources. Order matters, because
	 * the list uses the first state set that matches. Pressed plus enabled is checked first, then
	 * enabled alone, and the empty set last matches any state, including disabled. If the empty
	 * set came first, the pressed image would never show. Passing one path twice gives one image
	 * for every state.
	 */
	private static StateListDrawable createStateDrawable(String normalPath,
			String pressPath) {

		StateListDrawable btnSld = new StateListDrawable();
		Drawable normal = resources.getDrawable(normalPath);
		Drawable press = resources.getDrawable(pressPath);
		btnSld.addState(new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled }, press);
		btnSld.addState(new int[] { android.R.attr.state_enabled }, normal);
		btnSld.addState(new int[] {}, normal);

		return btnSld;

	}

	/**
	 * Turns an error code into text and shows it in a failure dialog. A null or empty code gives
	 * SERVER_ERROR. A code containing any CJK-range character is shown as is, trimmed. Otherwise
	 * the "call agreement sign first" phrase maps to its own string, and any other code is used as
	 * a string key. Example: "E01" has no CJK character, so getString("E01") is tried.
	 */
	private void showError(Context context, String errCode) {
		LogUtil.d(TAG, "errCode:" + errCode);
		String errText;
		if (errCode == null || TextUtils.isEmpty(errCode)) {
			errText = resources.getString("SERVER_ERROR");
		} else if (!containsCjk(errCode.trim())) {
			// This is a substring test, so a longer message that contains the phrase also maps to
			// the dedicated string.
			if (errCode.trim().contains("please call alipayFastAgreementSign first")) {
				try {
					errText = resources.getString("PLEASE_CALL_AGREENMENTSIGN_FIRST");
				} catch (Exception e) {
					LogUtil.d(TAG, e.getMessage());
					errText = resources.getString("SERVER_ERROR");
				}
			} else {
				try {
					// The trimmed code is itself the resource key. Any exception from the lookup,
					// or from trim on its result, falls back to SERVER_ERROR below.
					errText = resources.getString(errCode.trim()).trim();
				} catch (Exception e) {
					LogUtil.d(TAG, e.getMessage());
					errText = resources.getString("SERVER_ERROR");
				}
			}
		} else {
			// Text that already contains CJK-range characters is shown unchanged apart from
			// trimming, with no key lookup.
			errText = errCode.trim();
		}
		LogUtil.d(TAG, "errText:" + errText);
		// FailedDialogHelper builds the dialog and show() is called here, so this must run on a
		// thread that may touch the UI.
		FailedDialogHelper.getInstance().createFailedDialog(context, errText)
				.show();
	}

	/**
	 * Applies the same six-block test as the loop in containsCjk, for a single character. Besides
	 * ideographs, it counts general punctuation, CJK symbols and half- or full-width forms.
	 */
	private static boolean isCjkChar(char c) {
		Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
		return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| block == Character.UnicodeBlock.GENERAL_PUNCTUATION
				|| block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
	}

	/**
	 * Returns true at the first character in any of the six listed blocks, and false for a string
	 * with none, including an empty one. Example: "E01" gives false, while "E01，" with a
	 * full-width comma falls in HALFWIDTH_AND_FULLWIDTH_FORMS and gives true.
	 */
	private boolean containsCjk(String str) {
		boolean contain = false;
		char[] c = str.toCharArray();
		for (int i = 0; i < c.length; i++) {

			Character.UnicodeBlock block = Character.UnicodeBlock.of(c[i]);

			if (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
					|| block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
					|| block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
					|| block == Character.UnicodeBlock.GENERAL_PUNCTUATION
					|| block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
					|| block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
				contain = true;
				// Stops at the first hit, since the rest of the string cannot change the answer.
				break;
			}

		}
		return contain;

	}

	/**
	 * Used when asking for a code fails. It first ends the countdown so the get-code button is
	 * restored and clickable again, then maps errCode to text exactly as showError does and shows
	 * the result.
	 */
	private void showRequestError(Context context, String errCode) {
		if (timer != null) {
			// Calling onFinish directly runs PinCountdown's restore of the button's colour, label
			// and clickability right away.
			timer.onFinish();
		}
		LogUtil.d(TAG, "AlipayLedouApi.agreementSign 获取验证码失败：" + errCode);
		LogUtil.d(TAG, "errCode:" + errCode);
		String errText;
		if (errCode == null || TextUtils.isEmpty(errCode)) {
			errText = resources.getString("SERVER_ERROR");
		} else if (!containsCjk(errCode.trim())) {
			if (errCode.trim().contains("please call alipayFastAgreementSign first")) {
				try {
					errText = resources.getString("PLEASE_CALL_AGREENMENTSIGN_FIRST");
				} catch (Exception e) {
					LogUtil.d(TAG, e.getMessage());
					errText = resources.getString("SERVER_ERROR");
				}
			} else {
				try {
					errText = resources.getString(errCode.trim()).trim();
				} catch (Exception e) {
					LogUtil.d(TAG, e.getMessage());
					errText = resources.getString("SERVER_ERROR");
				}
			}
		} else {
			errText = errCode.trim();
		}
		LogUtil.d(TAG, "errText:" + errText);
		FailedDialogHelper.getInstance().createFailedDialog(context, errText)
				.show();
	}

	/**
	 * 显示信息
	 */
	public final void showMessage(Context context, String message) {
		// Resets the get-code button in the same way as showRequestError, then shows the message
		// unchanged, without any key lookup.
		if (timer != null) {
			timer.onFinish();
		}
		FailedDialogHelper.getInstance().createFailedDialog(context, message)
				.show();
	}

	/**
	 * 签约申请已发出验证码：记下申请号（确认签约时要用），请用户在验证码栏输入收到的验证码
	 */
	public final void showCheckCodePhoneInputDialog(Activity activity, AlipayFastPlugin plugin,
			String ackNo, String applyId, String phone) {
		LogUtil.d(TAG, "check code sent to " + phone + ", applyId:" + applyId);
		// The apply id is stored on the plugin rather than on this object, under the key apply_id.
		plugin.params.put("apply_id", applyId);
		// pinInput is null until a form has been built. The check avoids using it then; otherwise
		// focus moves to the code field.
		if (pinInput != null) {
			pinInput.requestFocus();
		}
	}

	/**
	 * 获取验证码前读入用户填写的账号、手机号和验证码
	 */
	static void startCountdown(AgreementSignDialog dialog) {
		// Only copies the field contents into account, phoneNum and accountPin through readInputs;
		// nothing here touches the timer.
		dialog.readInputs();
	}

	/**
	 * Static, so it needs no instance, and unlike showMessage it leaves any running countdown
	 * alone.
	 */
	public static void showToast(Context context, String message) {
		FailedDialogHelper.getInstance().createFailedDialog(context, message)
				.show();
	}

	/**
	 * Drives the get-code button while waiting for a code. Each tick greys the button, shows the
	 * seconds left and blocks clicks, and finishing or resetting restores the blue label and
	 * clickability. Its labels come from the static resources loader.
	 */
	final class PinCountdown extends CountdownTimer {

		Button button;

		public PinCountdown(long millisInFuture, long countDownInterval,
				Button pinButton) {
			// Always counts 60000 ms in 1000 ms steps, which gives about sixty ticks.
			super(60000L, 1000L);
			this.button = pinButton;
		}

		@Override
		public final synchronized void onFinish() {
			// The superclass's onFinish runs first, then the button is restored. The method is
			// synchronized on this countdown object.
			super.onFinish();
			button.setTextColor(Color.parseColor("#18a9e3"));
			button.setText(resources.getString("alipay_agreenment_getpincode"));
			button.setClickable(true);

		}

		@Override
		public final void resetButton() {
			button.setTextColor(Color.parseColor("#18a9e3"));
			button.setText(resources.getString("alipay_agreenment_getpincode"));
			button.setClickable(true);
		}

		@Override
		public final void onTick(long millisUntilFinished) {
			button.setTextColor(Color.parseColor("#e4e4e4"));
			// Integer division gives whole seconds. With 59500 ms left the button shows 59
			// followed by the timer suffix string, and with 999 ms left it shows 0.
			button.setText((millisUntilFinished / 1000)
					+ resources.getString("alipay_agreenment_getpincodetimer"));
			// Blocking clicks during the countdown stops another code request until onFinish or
			// resetButton makes the button clickable again.
			button.setClickable(false);
		}
	}
}
