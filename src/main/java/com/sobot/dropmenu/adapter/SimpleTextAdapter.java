/*
 * Base list adapter that shows one text row per item, with an image visible only for checked
 * items. Subclasses supply the text and the checked state, and may style the text view once for
 * each newly inflated row.
 */
package com.sobot.dropmenu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sobot.dropmenu.R;

import java.util.List;

public abstract class SimpleTextAdapter<T> extends BaseBaseAdapter<T> {

	private final LayoutInflater mInflater;

	protected SimpleTextAdapter(List<T> objects, final Context mContext) {
		super(objects, mContext);
		this.mInflater = LayoutInflater.from(mContext);
	}

	public abstract String provideText(T obj);
	public abstract boolean provideChecked(T obj);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MyViewHolder mViewHolder;
		// A row is inflated only when no recycled view is given; the holder stored in the tag
		// avoids findViewById on reuse, so initCheckedTextView runs once per new row, not on every
		// bind.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.simple_text_item, parent, false);
			mViewHolder = new MyViewHolder();
			mViewHolder.tv = (TextView) convertView.findViewById(R.id.tv_item_filter);
			mViewHolder.img = (ImageView) convertView.findViewById(R.id.img_item_filter);
			initCheckedTextView(mViewHolder.tv);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (MyViewHolder) convertView.getTag();
		}

		final T obj = list.get(position);
		mViewHolder.tv.setText(provideText(obj));
		// GONE rather than INVISIBLE, so unchecked rows reserve no space for the image.
		mViewHolder.img.setVisibility(provideChecked(obj)? View.VISIBLE : View.GONE);

		return convertView;
	}

	protected void initCheckedTextView(TextView mTextView) {
	}

	static class MyViewHolder {
		TextView tv;
		ImageView img;
	}
}
