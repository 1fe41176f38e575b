/*
 * Shows the user's ledger records, fetched with the account each time the screen resumes and
 * displayed through LedgerRecordListAdapter. When the parsed list has entries, the list is shown
 * and its adapter receives the new data; otherwise an empty-state layout replaces the list. Only
 * the back button handles clicks, through ClickGuard.
 */
package com.welbeno.wckc.user;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welbeno.wckc.R;
import com.welbeno.wckc.net.ApiClient;
import com.welbeno.wckc.po.LedgerRecord;
import com.welbeno.wckc.tools.util.AppUtils;
import com.welbeno.wckc.tools.util.BaseActivity;
import app.util.ClickGuard;

import java.util.List;

public class Activity_LedgerRecord extends BaseActivity implements View.OnClickListener {
	private TextView titleText;
	private LinearLayout backButton;
	private LinearLayout emptyLayout;
	private ListView recordList;
	private LedgerRecordListAdapter recordAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ledgerrecord);
		initViews();
		fullScreen(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate refreshes the list whenever the screen returns to
		// the foreground.
		loadRecords();
	}
	
	private void initViews() {
		backButton = (LinearLayout) findViewById(R.id.commontitle_backlayout);
		backButton.setOnClickListener(this);
		emptyLayout = (LinearLayout) findViewById(R.id.llayout_no_data);
		titleText = (TextView) findViewById(R.id.commontitle_title);
		titleText.setText("资金流水");
		recordList = (ListView) findViewById(R.id.lv_ledgerrecord);
		// The adapter starts with no data; loadRecords supplies the rows later.
		recordAdapter = new LedgerRecordListAdapter(null, this);
		recordList.setAdapter(recordAdapter);
		recordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

			}
		});
	}

	private void loadRecords() {
		new ApiClient().getLedgerRecords(getAccount(), "-1", "1000", "1", new ApiClient.ResultCallback() {
			@Override
			public void ResultCallBack(String result) {
				// The records are read from the "commentlist" field of the response.
				List<LedgerRecord> ledgerRecords = AppUtils.parseList(result, "commentlist", LedgerRecord.class);
				if(ledgerRecords != null) {
					if(ledgerRecords.size() > 0) {
						emptyLayout.setVisibility(View.GONE);
						recordList.setVisibility(View.VISIBLE);
						recordAdapter.updateListData(ledgerRecords);
					}else {
						// In this empty case the adapter keeps any rows from an earlier load; they
						// are hidden along with the list.
						emptyLayout.setVisibility(View.VISIBLE);
						recordList.setVisibility(View.GONE);
					}
				}else {
					emptyLayout.setVisibility(View.VISIBLE);
					recordList.setVisibility(View.GONE);
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		if(!ClickGuard.INSTANCE.isFastClick()) {
			switch (v.getId()) {
			case R.id.commontitle_backlayout:
				this.finish();
				break;
			}
		}
	}
	

}
