/*
 * Shows a question picker and an answer field: four fixed question labels fill a spinner through
 * an ArrayAdapter. Back and close both dismiss the dialog, and the verify click does nothing yet.
 */
package com.ixlavik.zenvidex.unifylogin.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import java.util.ArrayList;

/**
 * 问题弹出框，用于选择问题并填写对应问题回答
 *
 *
 */

public class QuestionDialog  extends BaseDialog implements View.OnClickListener{
    private ImageView backButton;
    private ImageView closeButton;
    private Spinner questionSpinner;
    private EditText answerEditView;
    private Button verifyButton;
    private ArrayAdapter<String> adapter;

    public QuestionDialog(Context context) {
        super(context);
        // The layout is set before initView, because the lookups there need it.
        setContentView(resourceTools.getLayout("unifylogin_question_dialog"));
        initView();
    }

    private void initView() {
        backButton = (ImageView)findViewAndsetOnClickListener("unifylogin_phonelogin_back", this);
        closeButton =(ImageView) findViewAndsetOnClickListener("unifylogin_phonelogin_close", this);
        // The spinner and the answer field are passed a null listener, so only back, close and
        // verify are handled in onClick.
        questionSpinner =(Spinner) findViewAndsetOnClickListener("unifylogin_question_spinner", null);
        answerEditView=(EditText) findViewAndsetOnClickListener("unifylogin_question_id", null);
        verifyButton =(Button) findViewAndsetOnClickListener("unifylogin_question_verify", this);

        ArrayList<String> arrayList = new ArrayList<String>();
        arrayList.add("问题1");
        arrayList.add("问题2");
        arrayList.add("问题3");
        arrayList.add("问题4");

        // simple_spinner_item draws the closed spinner and simple_spinner_dropdown_item the open
        // list.
        adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, arrayList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // set adapter.
        questionSpinner.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // The ids are looked up by name on each click and compared with the clicked view's id.
        int id = v.getId();
        int back_id=resourceTools.getid("unifylogin_phonelogin_back");
        int close_id=resourceTools.getid("unifylogin_phonelogin_close");
        int verify_id=resourceTools.getid("unifylogin_question_verify");
        if(id==back_id){
            dismiss();
        }else if(id==close_id){

            dismiss();
        }else if(id==verify_id){
            // 验证按钮暂无处理
        }

    }


}
