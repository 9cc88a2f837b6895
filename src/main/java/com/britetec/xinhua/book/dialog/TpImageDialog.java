/*
 * Dialog fragment that shows a remote image and, when the image is tapped, opens a destination
 * chosen by its type. newInstance packs type, objectId, image URL and target URL into the
 * arguments. onCreate reads them back into fields, and onViewCreated loads the image with Glide
 * and wires both taps. mContext is set from the host activity in onViewCreated and used later by
 * open(). A tap on the image opens the destination and then dismisses; the close icon only
 * dismisses.
 */
package com.britetec.xinhua.book.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.activity.ActiveDetailActivity;
import com.britetec.xinhua.book.activity.BookDetailActivity;
import com.britetec.xinhua.book.activity.CouponActivity;
import com.britetec.xinhua.book.activity.LoginActivity;
import com.britetec.xinhua.book.activity.WebActivity;
import com.britetec.xinhua.book.base.BaseLoadDialog;
import com.britetec.xinhua.book.global.AppConfig;

public class TpImageDialog extends BaseLoadDialog {

    /**
     * Selects the tap destination in open(): 0 for web, 1 for book detail, 2 for activity detail
     * and 3 for coupons or login.
     */
    private int mType;
    private Context mContext;

    private String mUrl;
    private String mImageUrl;
    private String mObjectId;

    /**
     * The bundle keys written here must match the ones read in onCreate. Going through arguments
     * lets the values survive fragment recreation.
     */
    public static TpImageDialog newInstance(int type, String objectId, String image, String url) {

        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("objectId", objectId);
        args.putString("image", image);
        args.putString("url", url);

         TpImageDialog fragment = new  TpImageDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // With no arguments, the fields keep their defaults of type 0 and null strings, so a tap
        // would open WebActivity with a null URL.
        if (arguments != null) {
            mType = arguments.getInt("type");
            mUrl = arguments.getString("url");
            mImageUrl = arguments.getString("image");
            mObjectId = arguments.getString("objectId");
        }
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_tp_image, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host activity is captured here, so mContext stays null until the view exists. open()
        // relies on it.
        mContext = getActivity();
        ImageView ivTp = view.findViewById(R.id.iv_tp);
        ImageView ivClose = view.findViewById(R.id.iv_close);

        // Both the placeholder and the error image are plain white. The listener only logs and
        // returns false, so Glide still puts the loaded image or the error drawable into ivTp
        // itself.
        Glide.with(mContext)
                .load(mImageUrl)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        Log.e("onLoadFailed====>>>", "isFirstResource=" + isFirstResource + " 问题： " + e.getMessage());
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        Log.e("onResourceReady===>>>", "isFirstResource" + isFirstResource + "  dataSource=" + dataSource.name());
                        return false;
                    }
                })
                .apply(RequestOptions.placeholderOf(R.color.white)
                        .error(R.color.white))
                .into(ivTp);
        ivTp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The destination is started before dismiss, while the fragment is still attached
                // to its activity.
                open();
                dismiss();
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    private void open() {

        // Values 0 to 2 use mContext, while 3 uses the fragment's own startActivity. Any other
        // type opens nothing, but the tap still closes the dialog.
        switch (mType) {
            case 0:
                WebActivity.startActivity(mContext, mUrl);
                break;
            case 1:
                Intent intent = new Intent(mContext, BookDetailActivity.class);
                // Both detail screens get the object id under the key "id".
                intent.putExtra("id", mObjectId);
                mContext.startActivity(intent);
                break;
            case 2:
                intent = new Intent(mContext, ActiveDetailActivity.class);
                intent.putExtra("id", mObjectId);
                mContext.startActivity(intent);
                break;
            case 3:
                // A null current user counts as signed out, so the user is sent to login instead
                // of the coupon list.
                if (AppConfig.getInstance().getUser() != null) {
                    startActivity(new Intent(getContext(), CouponActivity.class));
                } else {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }
                break;
        }
    }
}
