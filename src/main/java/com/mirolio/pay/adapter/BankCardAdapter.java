/*
 * Shows a selectable list of saved bank cards, one row per OrderItem, each with the card's name, a
 * debit or credit label, the account's last four digits, a bank logo and a selected or unselected
 * marker. Each row reads its fields from getQuantity (account number), getNote (card type flag),
 * getItemName and getAmount (bank code for the logo). The selected row is held in
 * selectedPosition, and setSelectedPosition redraws the list so only that row shows the selected
 * marker.
 */
package com.mirolio.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirolio.pay.R;
import com.mirolio.pay.cashier.model.OrderItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BankCardAdapter extends BaseAdapter {
	/**
	 * The caller's list is kept by reference, and getBankList returns that same list.
	 */
	private List<OrderItem> bankList;   
    private final LayoutInflater inflater; 
    private Context context;
    
    /**
     * Maps the bank code from OrderItem.getAmount to a logo drawable; "000" is the fallback entry
     * used in getView for any code not listed.
     */
    static Map<String, Integer> bankLogos = new HashMap<String, Integer>();
    /**
     * -1 matches no row, so nothing starts selected; writing this public field directly skips the
     * redraw that setSelectedPosition triggers.
     */
    public int selectedPosition = -1;
    
    static{
    	bankLogos.put("102", R.drawable.pay_logo1);
    	bankLogos.put("000", R.drawable.pay_logo2);
    	
    	bankLogos.put("103", R.drawable.pay_logo3);
    	bankLogos.put("439", R.drawable.pay_logo4);
    	bankLogos.put("104", R.drawable.pay_logo5);
    	bankLogos.put("302", R.drawable.pay_logo6);
    	bankLogos.put("105", R.drawable.pay_logo7);
    	bankLogos.put("308", R.drawable.pay_logo8);
    	bankLogos.put("301", R.drawable.pay_logo9);
    	bankLogos.put("309", R.drawable.pay_logo10);
    	bankLogos.put("100", R.drawable.pay_logo11);
    	
    	bankLogos.put("450", R.drawable.pay_logo12);
    	bankLogos.put("303", R.drawable.pay_logo13);
    	bankLogos.put("305", R.drawable.pay_logo14);
    	bankLogos.put("447", R.drawable.pay_logo15);
    	bankLogos.put("310", R.drawable.pay_logo16);
    	bankLogos.put("1501", R.drawable.pay_logo17);
    	bankLogos.put("306", R.drawable.pay_logo18);
    	
    	bankLogos.put("1569", R.drawable.pay_logo21);
    	bankLogos.put("403", R.drawable.pay_logo22);
    	bankLogos.put("1510", R.drawable.pay_logo23);
    	bankLogos.put("438", R.drawable.pay_logo27);
    	bankLogos.put("455", R.drawable.pay_logo28);
    	bankLogos.put("1511", R.drawable.pay_logo30);
    	bankLogos.put("1544", R.drawable.pay_logo31);
    	bankLogos.put("1542", R.drawable.pay_logo32);
    	bankLogos.put("495", R.drawable.pay_logo33);
    	bankLogos.put("419", R.drawable.pay_logo35);
    	bankLogos.put("489", R.drawable.pay_logo38);
    	
    	bankLogos.put("3034", R.drawable.pay_logo39);
    	bankLogos.put("491", R.drawable.pay_logo40);
    	bankLogos.put("1402", R.drawable.pay_logo41);
    	bankLogos.put("304", R.drawable.pay_logo42);
    	bankLogos.put("307", R.drawable.pay_logo43);
    	bankLogos.put("434", R.drawable.pay_logo44);
    	bankLogos.put("408", R.drawable.pay_logo45);
    	bankLogos.put("422", R.drawable.pay_logo46);
    	bankLogos.put("401", R.drawable.pay_logo48);
    }

   

	public BankCardAdapter(Context context, List<OrderItem> bankList) {
		this.inflater =  LayoutInflater.from(context);
		this.bankList = bankList;
		this.context = context;
	}

	public List<OrderItem> getBankList() {
		return bankList;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	@Override
	public int getCount() {
		return bankList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * notifyDataSetChanged makes the list call getView again, so the selected and unselected
	 * markers move to the new row.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		OrderItem model = bankList.get(position);
		ViewHolder holder;
		// A recycled row already carries its ViewHolder in the tag, so the layout is inflated and
		// its views looked up only for new rows.
		if (convertView == null) {
			holder = new ViewHolder();
			
			convertView = inflater.inflate(R.layout.pay_select_bank_list_item, null);
			
			holder.nameText = (TextView) convertView.findViewById(R.id.select_bank_item_tv);
			holder.selectedIcon = (ImageView) convertView.findViewById(R.id.select_bank_item_iv);
			holder.bankIcon = (ImageView) convertView.findViewById(R.id.select_bank_item_bank_icon);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String accountNo = model.getQuantity();  //获取用户账号
		// Stays empty when the note is neither "0" nor "1", so no type label is shown.
		String cardType ="";
		if(model.getNote().equals("0")){      //在判断参数判断的卡的类型，来设置卡类型
			cardType ="借记卡";
		}else if(model.getNote().equals("1")){
			cardType ="信用卡";
		}
		// Requires an account number of at least four characters; for "6222001234" the substring
		// runs from 6 to 10 and shows "(1234)" after the name and card type.
		holder.nameText.setText(model.getItemName() + cardType+" (" +accountNo.substring(accountNo.length()-4, accountNo.length())+")" );
		// Any bank code missing from the map falls back to the logo stored under "000".
		if(bankLogos.containsKey(model.getAmount())){	
			holder.bankIcon.setImageResource(bankLogos.get(model.getAmount()));
		}else{
			holder.bankIcon.setImageResource(bankLogos.get("000"));
		}
		
		// Every row is reset here because recycled views may still show the previous row's marker.
		if(selectedPosition == position){
			holder.selectedIcon.setBackgroundResource(R.drawable.hx_pay_selected_img);
		}else{
			holder.selectedIcon.setBackgroundResource(R.drawable.hx_pay_unselected_img);
		}

		return convertView;
	}

	class ViewHolder {
		TextView nameText;
		ImageView selectedIcon;
		ImageView bankIcon;
	}
}
