/*
 * Screen where the user enters an amount per packet and a packet count, sees their product as a
 * total, and passes the values on to a confirmation screen. initViews binds the widgets and
 * attaches click listeners and two text watchers. initData reads a HongBaoTemplate from the intent
 * extras; when its price flag is "1" it fixes the amount and locks the field. The plus and minus
 * buttons re-read both edit fields, keep the count between 1 and 100 and rewrite the total label,
 * and the fields count and amount keep the last parsed values. Sending checks the network and the
 * amount again before navigating.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.base.BaseActivity;
import com.welrefen.hongbaoshuo.app.model.HongBaoTemplate;
import com.welrefen.hongbaoshuo.app.util.FastClickGuard;
import com.welrefen.hongbaoshuo.app.util.LogUtils;
import com.welrefen.hongbaoshuo.app.util.MoneyUtils;
import com.welrefen.hongbaoshuo.app.util.Navigator;
import com.welrefen.hongbaoshuo.app.util.NetworkUtils;
import com.welrefen.hongbaoshuo.app.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;

public class SendHongBaoActivity extends BaseActivity{

	// 日志标记
	protected static final String TAG = SendHongBaoActivity.class.getSimpleName();
	
	private RelativeLayout titleLeftLayout;
	private TextView titleText;
	private Button backButton;
	private Button rightButton;
	EditText priceEdit;
	private Button minusButton;
	private Button plusButton;
	EditText numberEdit;
	private Button sendButton;
	TextView totalPriceText;

	private HongBaoTemplate template;
	/**
	 * Last parsed packet count; it starts at 1 to match the "1" that initData writes into
	 * numberEdit.
	 */
	int count=1;
	/**
	 * Last parsed amount per packet, overwritten by each plus or minus press and by validateInput;
	 * sendHongBao passes it on as a string.
	 */
	double amount=0d;
	/**
	 * Renders totals with at least one integer digit and exactly two decimals, so 12.5 becomes
	 * "12.50" and 0.3 becomes "0.30"; the "￥0.00" check in validateInput depends on this shape.
	 */
	DecimalFormat moneyFormat = new DecimalFormat("####0.00");
	private final TextWatcher priceWatcher = new SendPriceWatcher(this); 
	private final TextWatcher numberWatcher = new SendCountWatcher(this);
	
	
	//界面
	@Override
	protected int getLayoutId() {
		return R.layout.activity_hongbao_send;
	}
	
	@Override
	protected boolean hasTitleBar() {
		return true;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_title_bt_left:
			finish();
			break;
		case R.id.title_bt_right:
			Navigator.openHelp(this);
			break;
		case R.id.btn_jian_number:   
			decreaseCount();
			break;
		case R.id.btn_jia_number: 
			increaseCount();
			break;
		case R.id.btn_input_hongbao:
			// A tap reaches sendHongBao only when FastClickGuard does not report a fast double
			// click.
			if(!FastClickGuard.isFastDoubleClick()){
				sendHongBao();
			}
			break;
		default:
			break;
		}
	}

	private void sendHongBao() {
		// Without a template (initData only logs its absence) there is nothing to send.
		if(validateInput() && template != null){
			// The total is passed as its displayed text, "￥" prefix included; count comes from the
			// field, which validateInput does not re-read from numberEdit.
			Navigator.openConfirm(this, totalPriceText.getText().toString(), count+"", template.getId(), String.valueOf(amount));
		}
	}
	
	private boolean validateInput() {
		boolean isVerified = false;
		
		if(!NetworkUtils.isNetworkAvailable()){
			AppContext.showToast(R.string.tip_no_internet);
		}
		else{
			// Empty input is treated as "0.00", so it fails the zero check below instead of
			// reaching Double.valueOf as an empty string.
			amount = Double.valueOf(StringUtils.isEmpty(priceEdit.getText().toString()) ? "0.00" : priceEdit.getText().toString());
			// The second test catches amounts too small to show: if the label was last rendered
			// from 0.001 × 1, it reads "￥0.00", so the send is refused even though amount is
			// non-zero.
			if(amount==0d || "￥0.00".equals(totalPriceText.getText().toString())){
				AppContext.showToast("单个金额必须大于0元");
			}
			else{
				isVerified = true;
			}
		}
		
		return isVerified ;
	}
	
	private void increaseCount() {
		// Starts from the text in numberEdit, with empty read as 0, rather than from the count
		// field, so typed edits count; "5" becomes 6.
		count = Integer.valueOf(StringUtils.isEmpty(numberEdit.getText().toString()) ? "0" : numberEdit.getText().toString());
		count = count+1;
		// From "100" the increment gives 101, so count is reset to 100 and written back without
		// recomputing the total.
		if(count<=100){
			numberEdit.setText(Integer.toString(count));
			
			amount = Double.valueOf(StringUtils.isEmpty(priceEdit.getText().toString()) ? "0" : priceEdit.getText().toString());
			// Total = amount × count through MoneyUtils.multiply; for example 2.5 × 3 renders as
			// "￥7.50".
			totalPriceText.setText("￥" + moneyFormat.format(MoneyUtils.multiply(amount, count)));
		}
		else{
			count = 100;
			numberEdit.setText(Integer.toString(count));;
		}
	}

	private void decreaseCount() {
		count = Integer.valueOf(StringUtils.isEmpty(numberEdit.getText().toString()) ? "0" : numberEdit.getText().toString());
		count = count-1;
		// From "1" the decrement gives 0, so count is reset to 1 and neither field nor the total
		// is rewritten.
		if(count>=1){
			numberEdit.setText(Integer.toString(count));
			
			amount = Double.valueOf(StringUtils.isEmpty(priceEdit.getText().toString()) ? "0" : priceEdit.getText().toString());
			totalPriceText.setText("￥" + moneyFormat.format(MoneyUtils.multiply(amount, count)));
		}
		else{
			count = 1;
		}
	}

	
	@Override
	public void initViews() {
		titleLeftLayout=(RelativeLayout)findViewById(R.id.rl_title_bt_left);
		titleText=(TextView)findViewById(R.id.head_title_textView);
		backButton=(Button)findViewById(R.id.title_bt_left);
		rightButton=(Button)findViewById(R.id.title_bt_right);
		priceEdit=(EditText)findViewById(R.id.tv_price);
		minusButton=(Button)findViewById(R.id.btn_jian_number);
		plusButton=(Button)findViewById(R.id.btn_jia_number);
		numberEdit=(EditText)findViewById(R.id.btn_number);
		sendButton=(Button)findViewById(R.id.btn_input_hongbao);
		totalPriceText=(TextView)findViewById(R.id.tv_total_price);
		
		
		titleLeftLayout.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		priceEdit.setOnClickListener(this);
		minusButton.setOnClickListener(this);
		plusButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
        priceEdit.addTextChangedListener(priceWatcher);
        numberEdit.addTextChangedListener(numberWatcher);
	}
	
	@Override
	public void initData() {
		titleText.setText("发红包");
		backButton.setText("");
		rightButton.setText("");
		backButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)rightButton.getLayoutParams();
		lp.height=RelativeLayout.LayoutParams.WRAP_CONTENT; 
		lp.width=RelativeLayout.LayoutParams.WRAP_CONTENT; 
		rightButton.setLayoutParams(lp);
		rightButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.hongbao_help_icon));
		
		numberEdit.setText(Integer.toString(1));
		// The size is given in pixels because getDimension already returns the dimension converted
		// to pixels.
		numberEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.space_17));
		totalPriceText.setText("￥0.00");
		
        //读取参数
        template = (HongBaoTemplate)getIntent().getExtras().getSerializable("hongbaotemplate");
        // A missing template is only logged: the screen stays usable, but sendHongBao will not
        // navigate.
        if(template==null){
             LogUtils.log(TAG, "找不到模板数据");
        }
        else{
	        // Any value other than "1" leaves the amount blank and editable.
	        if("1".equals(template.getPrice())){				//固定金额
	        	priceEdit.setText(template.getAmount());
	        	priceEdit.setEnabled(false);
	        	priceEdit.setTextColor(getResources().getColor(R.color.gray));
	        }
	        else{										        //不固定金额
	        	priceEdit.setText("");
	        
	        }
            LogUtils.log(TAG, "" + priceEdit);
        }
    }
	
	
	@Override
	public void onResume() {
		super.onResume();
		// The onResume/onPause calls to MobclickAgent must come in pairs so that the analytics SDK
		// can time this page.
		MobclickAgent.onResume(this);
	}
	

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
