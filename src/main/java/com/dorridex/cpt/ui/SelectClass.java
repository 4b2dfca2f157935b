/*
 * Lets the user pick one subject from radio buttons grouped by level, and remembers that pick. In
 * onCreate the index saved under the "mydx" preference key is read back and the matching button is
 * checked. A tap on any button turns that button into an index string, saves it under the same
 * key, and starts MainActivity with the string as the "age" extra. The switch in onCreate and the
 * chain in the click listener must agree on which index each button stands for.
 */
package com.dorridex.cpt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dorridex.cpt.R;
import com.dorridex.cpt.common.util.SharedPreUtils;
import com.dorridex.cpt.logic.IdeaCodeActivity;

public class SelectClass extends IdeaCodeActivity {
	private RadioButton r1_ms;
	private RadioButton r2_ms;
	private RadioButton r2_c;
	private RadioButton r2_acess;
	private RadioButton r2_vb;
	private RadioButton r2_vf;
	private RadioButton r3_WL;
	private RadioButton r3_SJ;
	private RadioButton r4_WL;
	private RadioButton r4_SJ;
	private RadioButton r4_ruanjian;
	private RadioButton r4_xinxi;
	private RadioButton r4_qianru;
	private RadioGroup radioGroupCricket;
	/**
	 * Built while the activity instance is being constructed, before onCreate. Both the
	 * preselection in onCreate and the click listener use this one instance.
	 */
	private SharedPreUtils sharedPreUtils = new SharedPreUtils(SelectClass.this);

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout has to be set before any findViewById call below, or every lookup returns
        // null.
        setContentView(R.layout.sys_class_sclect);

		r1_ms = (RadioButton) findViewById(R.id.t1_radioGroupButton0);
		r2_ms = (RadioButton) findViewById(R.id.t2_radioGroupButton0);
		r2_acess=(RadioButton) findViewById(R.id.t2_radioGroupButton1);
		r2_c=(RadioButton) findViewById(R.id.t2_radioGroupButton2);
		r2_vb=(RadioButton) findViewById(R.id.t2_radioGroupButton3);
		r2_vf=(RadioButton) findViewById(R.id.t2_radioGroupButton4);
		// In level three the first button in the layout (r3_WL) stands for index 7 and the second
		// (r3_SJ) for 6. In level four the first button (r4_WL) is 10 and the second is 11.
		r3_WL = (RadioButton) findViewById(R.id.t3_radioGroupButton0);
		r3_SJ = (RadioButton) findViewById(R.id.t3_radioGroupButton1);
		r4_WL = (RadioButton) findViewById(R.id.t4_radioGroupButton0);
		r4_SJ = (RadioButton) findViewById(R.id.t4_radioGroupButton1);
		r4_ruanjian = (RadioButton) findViewById(R.id.t4_radioGroupButton2);
		r4_xinxi = (RadioButton) findViewById(R.id.t4_radioGroupButton3);
		r4_qianru = (RadioButton) findViewById(R.id.t4_radioGroupButton4);

		// The saved choice is MainActivity's subject index, a string from "0" to "14" (level three is
		// 6..9, level four 10..14). When nothing has been saved yet, no button is preselected.
		String mindex = sharedPreUtils.getString("mydx",null);
        if(mindex!=null)
        {
        // Throws NumberFormatException if the stored string is not a whole number. Values with no
        // case, such as 8 or 9, leave every button unchecked.
        int i=Integer.parseInt(mindex);
        // The click listener uses the same mapping, so any change here has to be mirrored there.
        switch (i)
        {
			case 0:
				r1_ms.setChecked(true);
				break;
			case 1:
				r2_ms.setChecked(true);
				break;
			case 2:
				r2_acess.setChecked(true);
				break;
			case 3:
				r2_c.setChecked(true);
				break;
			case 4:
				r2_vb.setChecked(true);
				break;
			case 5:
				r2_vf.setChecked(true);
				break;
			case 6:
				r3_SJ.setChecked(true);
				break;
			case 7:
				r3_WL.setChecked(true);
				break;
			case 10:
				r4_WL.setChecked(true);
				break;
			case 11:
				r4_SJ.setChecked(true);
				break;
			case 12:
				r4_ruanjian.setChecked(true);
				break;
			case 13:
				r4_xinxi.setChecked(true);
				break;
			case 14:
				r4_qianru.setChecked(true);
				break;
		}
        }

		radioGroupCricket = (RadioGroup) findViewById(R.id.t1_radioGroup1);
		// Click listeners are used rather than a checked-change listener, so the setChecked calls
		// above never save anything or navigate. Only a real tap does.
		r1_ms.setOnClickListener(radioClickListener);

		r2_ms.setOnClickListener(radioClickListener);
		r2_acess.setOnClickListener(radioClickListener);
		r2_c.setOnClickListener(radioClickListener);
		r2_vb.setOnClickListener(radioClickListener);
		r2_vf.setOnClickListener(radioClickListener);

		r3_WL.setOnClickListener(radioClickListener);
		r3_SJ.setOnClickListener(radioClickListener);
		r4_WL.setOnClickListener(radioClickListener);
		r4_SJ.setOnClickListener(radioClickListener);

		r4_ruanjian.setOnClickListener(radioClickListener);
		r4_xinxi.setOnClickListener(radioClickListener);
		r4_qianru.setOnClickListener(radioClickListener);

    }

    /**
     * Left empty: this screen does all its setup in onCreate and does nothing on refresh.
     */
    @Override
    public void init() {
    }

    @Override
    public void refresh(Object... param) {
    }

    private final View.OnClickListener radioClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Falls back to "0" when the clicked view is none of these buttons. The clicked
            // button decides the index, whichever other buttons are still checked.
            String  index= "0";
			if (v == r1_ms) {
				index = "0";
			} else if (v == r2_ms) {
				index = "1";
			} else if (v == r2_acess) {
				index = "2";
			} else if (v == r2_c) {
				index = "3";
			} else if (v == r2_vb) {
				index = "4";
			} else if (v == r2_vf) {
				index = "5";
			} else if (v == r3_WL) {
				index = "7";
			} else if (v == r3_SJ) {
				index = "6";
			} else if (v == r4_SJ) {
				index = "11";
			} else if (v == r4_WL) {
				index = "10";
			} else if (v == r4_ruanjian) {
				index = "12";
			} else if (v == r4_xinxi) {
				index = "13";
			} else if (v == r4_qianru) {
				index = "14";
			}
			// The pick is stored before navigating, so the next visit preselects the same button.
			// For example, tapping r4_SJ stores "11" and also sends age="11".
			sharedPreUtils.addOrModify("mydx",index);
            Intent intent = new Intent(SelectClass.this, MainActivity.class);
			intent.putExtra("age", index);
            startActivity(intent);
            // This activity is not finished here, so pressing back from MainActivity returns to
            // the picker.
            overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);

		}
    };

}
