/*
 * Collects invoice details for a set of orders and submits them to the server. onCreate takes the
 * amount and the order id list handed over through the application map, builds the views, then
 * asks for the account's earlier invoices, which appear as tags. Tapping a tag copies that
 * invoice's details into the form. The radio group switches invoiceType between "02" and "01" and
 * shows the matching input section. Submitting checks the four common fields, packs every field
 * into an InvoiceInfo and sends it; a successful reply returns RESULT_OK, while the back area
 * returns RESULT_CANCELED.
 */
package com.welbeno.wckc.charger;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbeno.wckc.R;
import com.welbeno.wckc.net.ApiClient;
import com.welbeno.wckc.json.JsonParser;
import com.welbeno.wckc.po.InvoiceInfo;
import com.welbeno.wckc.tools.util.AppUtils;
import com.welbeno.wckc.tools.util.BaseActivity;
import com.welbeno.wckc.tools.util.CacheCleanTask;
import app.util.ClickGuard;
import com.welbeno.wckc.tools.util.MainApplication;
import com.welbeno.wckc.ui.MyRadioGroup;
import com.welbeno.wckc.ui.provincewheel.Activity_ProvinceWheel;
import com.welbeno.wckc.ui.tag.Tag;
import com.welbeno.wckc.ui.tag.TagListView;
import com.welbeno.wckc.ui.tag.TagView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_OrderInvoice_Submit extends BaseActivity implements
		View.OnClickListener, TagListView.OnTagClickListener {

	/**
	 * Shown after a "¥" prefix by loadInvoiceData; replaced by the "total" extra whenever the
	 * intent carries extras.
	 */
	private String totalAmount="0";
	/**
	 * Order ids taken from the application map in onCreate and joined into one comma string on
	 * submit.
	 */
	private List<String> orderList;
	
	/**
	 * Invoice kind sent with the submission: "02" goes with the ordinary section and "01" with the
	 * VAT section, as set by InvoiceTypeListener.
	 */
	private String invoiceType="02";
	
	private Button submitButton;//提交
	// 监听返回按钮
	private LinearLayout cancelLayout;
	private TextView titleText;//标题
	
	private TextView totalText;
	private MyRadioGroup invoiceTypeGroup;
	private LinearLayout invoiceLayout;
	private LinearLayout vatLayout;
	
	private EditText vatBankEdit;
	private EditText vatAddressEdit;
	private EditText vatTelEdit;
	private EditText vatAccountEdit;
	private EditText taxpayerEdit;
	private EditText taxpayNoEdit;
	
	private EditText invoiceTitleEdit;//发票抬头
	private TextView zoneText;//地区
	private LinearLayout zoneLayout;//区域layout
	private EditText addressEdit;//邮寄地址
	private EditText linkmanEdit;//联系人
	private EditText phoneEdit;//联系电话
	
	private TagListView tagListView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invoice_submit);
		// 控制弹出的软件盘，不跳起来。
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			totalAmount = bundle.getString("total");
			// The list travels through MainApplication rather than the intent, and it is removed
			// right after reading, so it is taken only once.
			orderList = (List<String>)MainApplication.instance.getMap("orderlist");
			MainApplication.instance.removeMap("orderlist");
		}
		
		initViews();
		// Must come after initViews, because loadInvoiceData writes to totalText and its callback
		// fills tagListView.
		loadInvoiceData();
		
		fullScreen(Activity_OrderInvoice_Submit.this);
	}
	
	private void initViews(){
		
		zoneLayout=(LinearLayout) findViewById(R.id.llayout_zone);
		zoneLayout.setOnClickListener(this);
		
		cancelLayout=(LinearLayout)findViewById(R.id.llayout_leftimgLayout);
		cancelLayout.setOnClickListener(this);
		
		titleText = (TextView) findViewById(R.id.lbl_title);	
		titleText.setText("填写发票信息");
		
		submitButton=(Button)findViewById(R.id.btn_invoice_submit);
		submitButton.setOnClickListener(this);
		
		totalText=(TextView) findViewById(R.id.tv_invoictotal);
		zoneText=(TextView) findViewById(R.id.tv_zone);
		invoiceTitleEdit=(EditText) findViewById(R.id.et_invoictitle);
		addressEdit=(EditText) findViewById(R.id.et_address);
		linkmanEdit=(EditText) findViewById(R.id.et_linkman);
		phoneEdit=(EditText) findViewById(R.id.et_phonenum);
		
		tagListView = (TagListView) findViewById(R.id.tagview);
		tagListView.setOnTagClickListener(this);
		
		invoiceTypeGroup=(MyRadioGroup) findViewById(R.id.rg_invoic_type);
		invoiceTypeGroup.setOnCheckedChangeListener(new InvoiceTypeListener());
		invoiceTypeGroup.check(R.id.rb_invoic);
		invoiceLayout=(LinearLayout) findViewById(R.id.llayout_invoic);
		vatLayout=(LinearLayout) findViewById(R.id.llayout_vat);
		taxpayerEdit=(EditText) findViewById(R.id.et_taxpayer);
		taxpayNoEdit=(EditText) findViewById(R.id.et_taxpayno);
		vatBankEdit=(EditText) findViewById(R.id.et_vatbank);
		vatAccountEdit=(EditText) findViewById(R.id.et_vataccount);
		vatTelEdit=(EditText) findViewById(R.id.et_vattel);
		vatAddressEdit=(EditText) findViewById(R.id.et_vataddr);
		
	}
	
	/**
	 * Keeps invoiceType and the visible input section in step with the selected radio button; an
	 * id other than the two buttons changes nothing.
	 */
	public class InvoiceTypeListener implements MyRadioGroup.OnCheckedChangeListener{

		@Override
		public void onCheckedChanged(MyRadioGroup group, int checkedId) {
			// Reads the group's current selection rather than the checkedId argument.
			switch (group.getCheckedRadioButtonId()) {
			case R.id.rb_invoic://普通发票
				invoiceType="02";
				invoiceLayout.setVisibility(View.VISIBLE);
				vatLayout.setVisibility(View.GONE);
				break;
			case R.id.rb_vat://增值税发票
				invoiceType="01";
				invoiceLayout.setVisibility(View.GONE);
				vatLayout.setVisibility(View.VISIBLE);
				break;
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		// Rapid repeat taps are dropped, so a double tap does not send the invoice twice.
		if (ClickGuard.INSTANCE.isFastClick()) {
			return;
		}
		switch(v.getId()){
		case R.id.btn_invoice_submit://申请发票
			String invoiceTitle=invoiceTitleEdit.getText().toString().trim();
			String address=addressEdit.getText().toString().trim();
			String linkman=linkmanEdit.getText().toString().trim();
			String phonenum=phoneEdit.getText().toString().trim();
			// Only the title, mailing address, contact and phone are required; the VAT fields and
			// the chosen zone are not checked.
			if ("".equals(invoiceTitle)||"".equals(address)||"".equals(linkman)||"".equals(phonenum)) {
				toast("请输入完整的信息！");
				return;
			}
			// Ids are wrapped in commas on both sides: [A, B] gives ",A,B,", and a null or empty
			// list gives just ",".
			String orderlist=",";
			for(int i=0;orderList!=null&&i<orderList.size();i++)
				orderlist+=orderList.get(i)+",";
			
			InvoiceInfo invoiceInfo=new InvoiceInfo();
			invoiceInfo.setInvoiceTitle(invoiceTitle);
			invoiceInfo.setMailingAddress(address);
			invoiceInfo.setOrderlist(orderlist);
			invoiceInfo.setProposer(linkman);
			invoiceInfo.setTelephone(phonenum);
			invoiceInfo.setINVOICETYPE(invoiceType);
			// The VAT fields are sent whatever invoiceType is, and they are empty strings when
			// left blank.
			invoiceInfo.setTAXPAYER(taxpayerEdit.getText().toString().trim());
			invoiceInfo.setTAXPAYNO(taxpayNoEdit.getText().toString().trim());
			invoiceInfo.setVATBANK(vatBankEdit.getText().toString().trim());
			invoiceInfo.setVATACCOUNT(vatAccountEdit.getText().toString().trim());
			invoiceInfo.setVATTEL(vatTelEdit.getText().toString().trim());
			invoiceInfo.setVATADDR(vatAddressEdit.getText().toString().trim());
			
			ApiClient client=new ApiClient();
			client.submitInvoice(getAccount(), invoiceInfo, new ApiClient.ResultCallback() {
				
				@Override
				public void ResultCallBack(String respone) {
					// Only a successful reply closes the screen; any other reply leaves it open
					// with no message, so the user can submit again.
					if (AppUtils.isSuccess(respone)) {
						// Starts a background cache clean with an empty argument before the toast
						// and the close.
						new Thread(new CacheCleanTask("")).start();
						toast("申请信息已提交完成！");
						setResult(Activity.RESULT_OK);
						finish();
					}
				}
			});
			
			break;
		case R.id.llayout_leftimgLayout: // 取消 返回结果选择失败
			setResult(Activity.RESULT_CANCELED);
			finish();
			break;
		case R.id.llayout_zone://地区
			Intent zoneIntent = new Intent();
			zoneIntent.setClass(Activity_OrderInvoice_Submit.this,
					Activity_ProvinceWheel.class);
			// Request code 1; onActivityResult does not check the code and reads the "zone" extra
			// from any OK result.
			startActivityForResult(zoneIntent, 1);
			break;
		}
	}
	
	
	
	/**
	 * Shows the total, then asks the server for the account's earlier invoices; the reply arrives
	 * in InvoiceLoadCallback.
	 */
	private void loadInvoiceData(){
		totalText.setText("¥"+totalAmount);
		ApiClient client=new ApiClient();
		client.queryInvoices(getAccount(), new InvoiceLoadCallback());
	}
	
	/**
	 * Turns the invoice-history reply into tags. A null or empty reply is ignored, a "result" of
	 * true in any letter case parses "orderList", and anything else shows "resultmsg". Each tag's
	 * id is its list index, and each tag carries the whole InvoiceInfo for onTagClick. A malformed
	 * reply is only printed.
	 */
	class InvoiceLoadCallback implements ApiClient.ResultCallback{

		@Override
		public void ResultCallBack(String respone) {
			if (respone==null||"".equals(respone)) {
				return;
			}
			try {
				JSONObject jsonObj = new JSONObject(respone);
				if ("true".equalsIgnoreCase(jsonObj.getString("result"))) {
					List<InvoiceInfo> invoiceInfos = JsonParser
							.parseList(jsonObj.getString("orderList"), InvoiceInfo.class);
					List<Tag> tags = new ArrayList<Tag>();
					for (int i = 0; i < invoiceInfos.size(); i++) {
						Tag tag = new Tag();
						tag.setId(i);
						tag.setChecked(false);
						tag.setTitle(invoiceInfos.get(i).getInvoiceTitle());
						tag.setTagobj(invoiceInfos.get(i));
						tags.add(tag);
					}
					// An empty history hides the tag row instead of showing an empty list.
					if (tags.size() > 0) {
						tagListView.setTags(tags);
						tagListView.setVisibility(View.VISIBLE);
					}else {
						tagListView.setVisibility(View.GONE);
					}
				}else {
					toast(jsonObj.getString("resultmsg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	@Override
	public void onTagClick(TagView tagView, Tag tag) {
		// Depends on every tag carrying an InvoiceInfo, which InvoiceLoadCallback sets.
		InvoiceInfo invoiceInfo = (InvoiceInfo) tag.getTagobj();
		// Fills the title for type "02" and the VAT fields for "01"; other types fill neither, and
		// the radio selection stays as it is.
		if ("02".equals(invoiceInfo.getINVOICETYPE())) {
			invoiceTitleEdit.setText(invoiceInfo.getInvoiceTitle());
		}else if ("01".equals(invoiceInfo.getINVOICETYPE())) {
			taxpayerEdit.setText(invoiceInfo.getTAXPAYER());
			taxpayNoEdit.setText(invoiceInfo.getTAXPAYNO());
			vatAccountEdit.setText(invoiceInfo.getVATACCOUNT());
			vatAddressEdit.setText(invoiceInfo.getVATADDR());
			vatBankEdit.setText(invoiceInfo.getVATBANK());
			vatTelEdit.setText(invoiceInfo.getVATTEL());
		}
		
		// The mailing and contact fields are copied for every invoice type.
		addressEdit.setText(invoiceInfo.getMailingAddress());
		linkmanEdit.setText(invoiceInfo.getProposer());
		phoneEdit.setText(invoiceInfo.getTelephone());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result carries the "zone" extra shown in zoneText.
		if (resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			String city = bundle.getString("zone");
			zoneText.setText(city);
		}
	}
	
}
