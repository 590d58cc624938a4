/*
 * Shows one app as a horizontal, vertically centred row with an icon and a name, inflated from the
 * app_items layout into the view itself. Both constructors run init, which inflates the layout and
 * then binds ivIcon and tvName, so setData relies on init having run. setData loads the icon from
 * its URL with Picasso, sets the name and makes a tap open the app's store page.
 */
package com.dorvavo.projecttemplate;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorvavo.model.AppModel;
import com.dorvavo.utils.GooglePlay;
import com.squareup.picasso.Picasso;

public class AppView extends LinearLayout{
    @Bind(R.id.ivIcon)       ImageView ivIcon;
    @Bind(R.id.tvName)       TextView tvName;

    public AppView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AppView(Context context) {
        super(context);
        init();
    }

    private void init(){
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater li = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing true attaches the inflated children directly to this LinearLayout.
        View view = li.inflate(R.layout.app_items,this,true);
        ButterKnife.bind(view,this);
    }

    public void setData(final AppModel app) {
        // A null app leaves the row unchanged, with no click listener set.
        if(app!=null) {
            // A null or empty URL skips the load and leaves the ImageView's current image.
            if (!TextUtils.isEmpty(app.getIconUrl()))
                Picasso.with(getContext()).load(app.getIconUrl()).into(ivIcon);
            tvName.setText(app.getName());
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cast requires the view to have been created with an Activity context.
                    GooglePlay.open((Activity) getContext(), app.getStoreId());
                }
            });
        }

    }
}
