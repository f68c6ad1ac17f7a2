/*
 * Adapts a list of ServiceStatus entries to list rows. Each row shows the entry's dict name, shows
 * a check mark only when the entry is checked, and picks an icon from its dict value.
 */
package com.sobot.custom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sobot.custom.R;
import com.sobot.custom.adapter.base.MyBaseAdapter;
import com.sobot.custom.model.ServiceStatus;

import java.util.List;

public class PersonStatusAdapter extends MyBaseAdapter<ServiceStatus>{

	public PersonStatusAdapter(Context context, List<ServiceStatus> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each row is inflated once and its ViewHolder stored as the view's tag, so recycled
		// convertViews skip the findViewById lookups.
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.activity_pc_status_item,null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_service_status_name.setText(mList.get(position).getDictName());
		// Only entries whose isChecked is true show the check mark; the others use GONE, which
		// also frees the mark's space.
		holder.tv_service_status_checked.setVisibility(mList.get(position).isChecked() == true? View.VISIBLE : View.GONE);
		// Value "1" and value "2" each get their own drawable; any other value, null included,
		// falls through to custom_service_other.
		if("1".equals(mList.get(position).getDictValue())){//在线
			holder.tv_service_status_img.setBackgroundResource(R.drawable.custom_service_online);
		}else if("2".equals(mList.get(position).getDictValue())){//忙碌
			holder.tv_service_status_img.setBackgroundResource(R.drawable.custom_service_busy);
		}else {//离开+下线
			holder.tv_service_status_img.setBackgroundResource(R.drawable.custom_service_other);
		}

		return convertView;
	}

	private static class ViewHolder {
		TextView tv_service_status_name;
		ImageView tv_service_status_checked,tv_service_status_img;

		ViewHolder(View view) {
			this.tv_service_status_name = (TextView) view.findViewById(R.id.tv_service_status_name);
			this.tv_service_status_checked = (ImageView) view.findViewById(R.id.tv_service_status_checked);
			this.tv_service_status_img = (ImageView) view.findViewById(R.id.tv_service_status_img);
		}
	}

}
