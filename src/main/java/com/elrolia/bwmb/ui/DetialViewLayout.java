/*
 * Builds one detail row View from a RadioItem at construction time and returns it from toView. The
 * type picks the layout and how radio.value fills it. Type 1 uses detial_item_1 with the first
 * value and an optional second one, types 2 and 5 join all values with newlines, and types 3 and 4
 * show only the first value. Any other type inflates nothing, so toView returns null.
 */
package com.elrolia.bwmb.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrolia.bwmb.R;
import com.elrolia.bwmb.models.RadioItem;

public class DetialViewLayout {
	private View view;
	private TextView pTxt;
	private TextView cTxt;
	private TextView title;
	private LinearLayout selectLayout;
	private LinearLayout line;
	private RadioItem radio;
	public DetialViewLayout(Context context,int type,RadioItem item)
	{
		radio=item;
		initUI(context,type);
	}
	
	public View toView()
	{
		return view;
	}
	
	private void initUI(Context context,int type)
	{
		// Holds the text built for the types that use detial_item_2.
		String dis="";
		switch (type) {
		case 1:
			view=LayoutInflater.from(context).inflate(R.layout.detial_item_1, null);
			pTxt=(TextView)view.findViewById(R.id.p_txt);
			cTxt=(TextView)view.findViewById(R.id.c_txt);
			title=(TextView)view.findViewById(R.id.title);
			selectLayout=(LinearLayout)view.findViewById(R.id.select_layout);
			line=(LinearLayout)view.findViewById(R.id.line);
			pTxt.setText(radio.value.get(0));	
			title.setText(radio.title);
			// With exactly one value, the second text and its divider are hidden; an empty value
			// list throws at get(0) just above.
			if(radio.value.size()==1)
			{
				line.setVisibility(View.GONE);
				cTxt.setVisibility(View.GONE);
			}else
				cTxt.setText(radio.value.get(1));
			break;
		case 2:
			view=LayoutInflater.from(context).inflate(R.layout.detial_item_2, null);
			pTxt=(TextView)view.findViewById(R.id.p_txt);
			title=(TextView)view.findViewById(R.id.title);
			title.setText(radio.title);
			// Values are joined with a newline between them and none after the last, e.g.
			// ["a","b","c"] becomes "a\nb\nc"; an empty list gives "".
			for(int i=0;i<radio.value.size();i++)
			{
				dis+=radio.value.get(i);
				if(i+1<radio.value.size())
					dis+="\n";
			}
			pTxt.setText(dis);
			break;
		case 3:
			view=LayoutInflater.from(context).inflate(R.layout.detial_item_2, null);
			pTxt=(TextView)view.findViewById(R.id.p_txt);
			title=(TextView)view.findViewById(R.id.title);
			// Only the first value is shown, so an empty value list throws here.
			dis=radio.value.get(0);
			title.setText(radio.title);
			pTxt.setText(dis);
			break;
		case 4:
			view=LayoutInflater.from(context).inflate(R.layout.detial_item_2, null);
			pTxt=(TextView)view.findViewById(R.id.p_txt);
			title=(TextView)view.findViewById(R.id.title);
			dis=radio.value.get(0);
			title.setText(radio.title);
			pTxt.setText(dis);
			break;
		case 5:
			view=LayoutInflater.from(context).inflate(R.layout.detial_item_2, null);
			pTxt=(TextView)view.findViewById(R.id.p_txt);
			title=(TextView)view.findViewById(R.id.title);
			for(int i=0;i<radio.value.size();i++)
			{
				dis+=radio.value.get(i);
				if(i+1<radio.value.size())
					dis+="\n";
			}
			title.setText(radio.title);
			pTxt.setText(dis);
			break;
		// No view is inflated for an unknown type, so view stays null.
		default:
			
			break;
		}
	}

}
