/*
 * Handles the invoice part of a sign-up form. A toggle shows or hides the invoice fields, and
 * getInvoice packs the five fields into one string. The panel's visibility follows the toggle both
 * at init and on each click.
 */
package com.zenderia.kidsbang.controller.course;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.controller.BaseController;
import com.zenderia.kidsbang.mylibrary.utils.StringUtil;

public class TicketController extends BaseController {

	private ToggleButton mTbTicket;
	private LinearLayout mLlTicket;

	private EditText mEtTicketHead;
	private EditText mEtConsignee;
	private EditText mEtPhone;
	private EditText mEtAddress;
	private EditText mEtPostCode;

	public TicketController(Context context, View rootView) {
		super(context, rootView);
		init();
	}

	@Override
	protected void init() {
		mTbTicket = (ToggleButton) findViewById(R.id.tb_is_need_ticket);
		mTbTicket.setOnClickListener(this);
		mLlTicket = (LinearLayout) findViewById(R.id.ll_ticket);
		// Matches the panel to the toggle's starting state, since onClick only runs after a tap.
		if (mTbTicket.isChecked()) {
			mLlTicket.setVisibility(View.VISIBLE);
		} else {
			mLlTicket.setVisibility(View.GONE);
		}
		mEtTicketHead = (EditText) findViewById(R.id.et_ticket_head);
		mEtConsignee = (EditText) findViewById(R.id.et_consignee);
		mEtPhone = (EditText) findViewById(R.id.et_phone);
		mEtAddress = (EditText) findViewById(R.id.et_address);
		mEtPostCode = (EditText) findViewById(R.id.et_post_code);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tb_is_need_ticket:
			// The toggle has already flipped its own state when the click arrives, so isChecked
			// gives the new state.
			if (mTbTicket.isChecked()) {
				mLlTicket.setVisibility(View.VISIBLE);
				mTbTicket.setChecked(true);
			} else {
				mLlTicket.setVisibility(View.GONE);
				mTbTicket.setChecked(false);
			}
			break;
		}
	}

	private String getPostCode() {
		String postCode = mEtPostCode.getText().toString().trim();
		// A blank field is sent as "0". The other field getters below follow the same rule.
		if (StringUtil.isEmpty(postCode)) {
			postCode = "0";
		}
		return postCode;
	}

	private String getAddress() {
		String address = mEtAddress.getText().toString().trim();
		if (StringUtil.isEmpty(address)) {
			address = "0";
		}
		return address;
	}

	private String getPhone() {
		String phone = mEtPhone.getText().toString().trim();
		if (StringUtil.isEmpty(phone)) {
			phone = "0";
		}
		return phone;
	}

	private String getConsignee() {
		String consignee = mEtConsignee.getText().toString().trim();
		if (StringUtil.isEmpty(consignee)) {
			consignee = "0";
		}
		return consignee;
	}

	private String getTicketHead() {
		String ticketHead = mEtTicketHead.getText().toString().trim();
		if (StringUtil.isEmpty(ticketHead)) {
			ticketHead = "0";
		}
		return ticketHead;
	}
	
	/**
	 * Fields are joined with "::" in the order head, consignee, phone, address, post code. For
	 * example, with only phone 123 filled the result is "0::0::123::0::0". The text is read
	 * whatever the toggle shows.
	 */
	public String getInvoice(){
		StringBuilder sb = new StringBuilder();
		sb.append(getTicketHead());
		sb.append("::");
		sb.append(getConsignee());
		sb.append("::");
		sb.append(getPhone());
		sb.append("::");
		sb.append(getAddress());
		sb.append("::");
		sb.append(getPostCode());
		return sb.toString();
	}

}
