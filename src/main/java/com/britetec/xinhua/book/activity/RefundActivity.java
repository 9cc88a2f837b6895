/*
 * Shows the refund screen for one book of an order: it either collects a new refund request or,
 * when the server already holds one, shows that request's progress and details. onCreate reads the
 * order id, refund type and book from the Intent, binds the views, wires the clicks, asks
 * refundDetail for an existing request and fetches an upload token. Submitting needs a reason.
 * With a picture, the picture is uploaded first and its URL goes to applyRefund; without one,
 * applyRefund gets null. A successful apply reloads the detail, so the screen turns into the
 * progress view. Pictures pass through the picker, a crop step and the picture-selected listener,
 * which sets imagePath and shows a preview.
 */
package com.britetec.xinhua.book.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ralrevel.photovideo.activity.CropActivity;
import com.ralrevel.photovideo.activity.PhotoPickerOneActivity;
import com.kevin.crop.UCrop;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.base.BaseActivity;
import com.britetec.xinhua.book.bean.OrderBean;
import com.britetec.xinhua.book.bean.RefundBean;
import com.britetec.xinhua.book.data.DataCallBack;
import com.britetec.xinhua.book.data.GetData;
import com.britetec.xinhua.book.dialog.ChooseRefundReasonDialog;
import com.britetec.xinhua.book.global.AppConfig;
import com.britetec.xinhua.book.listener.OnPictureSelectedListener;
import com.britetec.xinhua.book.utils.Arith;
import com.britetec.xinhua.book.utils.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class RefundActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvTitle;
    private ImageView ivBack;

    private ImageView ivP1;
    private ImageView ivP2;
    private ImageView ivP3;
    private ImageView ivP4;
    private ImageView ivP5;

    private TextView tvP1;
    private TextView tvP2;
    private TextView tvP3;

    private ImageView ivTh1;
    private ImageView ivTh2;
    private ImageView ivTh3;
    private ImageView ivTh4;
    private ImageView ivTh5;
    private ImageView ivTh6;
    private ImageView ivTh7;
    private ImageView ivTh8;
    private ImageView ivTh9;

    private TextView tvTh1;
    private TextView tvTh2;
    private TextView tvTh3;
    private TextView tvTh4;
    private TextView tvTh5;


    private LinearLayout llApply;

    private ImageView ivThumb;
    private TextView tvName;
    private TextView tvNum;
    private TextView tvReason;
    private TextView tvMoney;
    private TextView tvSubmit;
    private EditText etRemark;
    private ImageView ivAddImage;
    private LinearLayout llShowInfo;
    private TextView tvShowInfo;

    /**
     * Sent with the apply request only; refundDetail is looked up by book ID and user ID.
     */
    private String orderId;

    private OrderBean.OrderBook orderBook;
    /**
     * getData uses this to pick which progress row to fill: 0 fills the refund row and 1 fills the
     * return row. Any other value fills neither row, though the apply form is still hidden.
     */
    private int type;//0退款 1退货退款

    private LinearLayout llStateTuihuo;
    private LinearLayout llStateTuikuan;


    /**
     * Request code for the picture picker, whose result carries the chosen file path in the
     * "headImage" extra.
     */
    private static final int SELECT_HEADIMAGE_CODE = 20;
    /**
     * Crop output file in the app cache directory. Its name is fixed, so each crop overwrites the
     * previous one.
     */
    private Uri mDestinationUri;

    /**
     * File on external storage that deleteTempPhotoFile removes after every crop result or crop
     * error.
     */
    private String mTempPhotoPath;

    /**
     * Local file uploaded on submit. When it is empty or null, the request is sent with no
     * picture.
     */
    private String imagePath;
    private String qiniuToken;

    /**
     * Stays null until refundDetail returns a body that Gson maps to a request. A non-null value
     * switches the screen to the read-only view.
     */
    private RefundBean refundBean;//申请退款信息


    /**
     * Shown only for status 4; both progress rows are hidden at the same time.
     */
    private TextView tvJujue;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund);
        mDestinationUri = Uri.fromFile(new File(getCacheDir(), "cropImage.jpeg"));
        mTempPhotoPath = Environment.getExternalStorageDirectory() + File.separator + "photo.jpeg";

        // If the "book" extra is missing, orderBook stays null, and both getData and applyRefund
        // then return at once.
        orderId = getIntent().getStringExtra("orderId");
        type = getIntent().getIntExtra("type", 0);
        orderBook = (OrderBean.OrderBook) getIntent().getSerializableExtra("book");

        initView();
        initListener();
        getData();

        // The token is fetched once per screen. On error (which is told) it stays null, and
        // updateImage uses whatever value is present when submit is tapped.
        getQiuniuToken();
    }

    private void getQiuniuToken() {
        GetData.getInstance().getQNToken(new DataCallBack() {
            @Override
            public void onSuccess(Object result) {
                // Stored as the string form of the callback result; updateImage passes it to the
                // uploader unchanged.
                qiniuToken = result.toString();
            }

            @Override
            public void onError(String errorContent) {
                ToastUtils.showToast(RefundActivity.this, errorContent);
            }
        });
    }

    /**
     * Sets the text that submit checks for emptiness and sends as the first part of the refund
     * reason.
     */
    public void setReason(String reason) {
        tvReason.setText(reason);
    }

    //申请退款
    private void applyRefund(String url) {
        if (orderBook == null) {
            return;
        }
        // The reason sent is the chosen reason followed directly by the remark, with no separator,
        // so "A" and "B" become "AB". The amount uses the same Arith.mul of count and unit price
        // that tvMoney shows. url is null when there is no picture, and otherwise whatever
        // updateImage built.
        GetData.getInstance().applyRefund(AppConfig.getInstance().getUser().getID(), orderId, orderBook.getID(), type, tvReason.getText().toString() + etRemark.getText().toString(), Arith.mul(orderBook.getNUM(), orderBook.getPRICE()), url, new DataCallBack() {
            @Override
            public void onSuccess(Object result) {
                // The progress dialog stays up until getData's callback hides it. The reload
                // returns the new request, so the form gives way to the progress view.
                getData();
            }

            @Override
            public void onError(String errorContent) {
                hideProgressDialog();
                ToastUtils.showToast(RefundActivity.this, errorContent);
            }
        });
    }

    /**
     * Called on create and after each successful apply. A found request hides the form and the
     * submit button; no request keeps the form open with the first step marked. The book's
     * picture, name and count are filled in either case.
     */
    private void getData() {
        if (orderBook == null) {
            return;
        }
        GetData.getInstance().refundDetail(orderBook.getID(), AppConfig.getInstance().getUser().getID(), new DataCallBack() {
            @Override
            public void onSuccess(Object result) {
                hideProgressDialog();
                Gson gson = new Gson();
                // Gson returns null for an empty body, which takes the "no request yet" branch
                // below.
                refundBean = gson.fromJson(result.toString(), RefundBean.class);
                if (refundBean != null) {
                    if (type == 0) {
                        initTuikuanViewState();
                    } else if (type == 1) {
                        initTuihuoViewState();
                    }
                    llApply.setVisibility(View.GONE);
                    tvSubmit.setVisibility(View.GONE);
                    llShowInfo.setVisibility(View.VISIBLE);
                    // append keeps any earlier text, so each load that returns a request adds one
                    // block of five lines.
                    tvShowInfo.append("退款说明：" + refundBean.getRE_REASON() + "\n\n");
                    tvShowInfo.append("退款金额：¥" + refundBean.getAMOUNT() + "\n\n");
                    tvShowInfo.append("退款件数：" + refundBean.getNUM() + "\n\n");
                    tvShowInfo.append("申请时间：" + refundBean.getCREATETIME() + "\n\n");
                    tvShowInfo.append("退款编码：" + refundBean.getRE_CODE() + "\n\n");

                } else {
                    llShowInfo.setVisibility(View.GONE);
                    ivP1.setImageResource(R.drawable.ion_my_refund_a);
                    tvP1.setTextColor(ContextCompat.getColor(RefundActivity.this, R.color.text_red));

                    // The amount shown is Arith.mul of the ordered count and the unit price, the
                    // same value applyRefund later sends.
                    tvMoney.setText("¥" + Arith.mul(orderBook.getNUM(), orderBook.getPRICE()));
                }
                // Runs in both branches. A blank image URL leaves ivThumb as it is in the layout.
                if (!TextUtils.isEmpty(orderBook.getIMG())) {
                    Glide.with(RefundActivity.this).load(orderBook.getIMG()).into(ivThumb);
                }

                tvName.setText(orderBook.getBOOK_NAME());
                tvNum.setText("x" + orderBook.getNUM());
            }

            @Override
            public void onError(String errorContent) {
                // Only the dialog is hidden. The form stays as laid out, with no step marked and
                // no amount set.
                hideProgressDialog();
            }
        });
    }

    //退货用状态
    private void initTuihuoViewState() {
        //退货退款,
        llStateTuihuo.setVisibility(View.VISIBLE);
        llStateTuikuan.setVisibility(View.GONE);
        // Each later status marks two more icons and one more label. Status 0 marks icons 1 to 3
        // and labels 1 to 2; status 1 marks icons 1 to 5 and labels 1 to 3; status 2 marks icons 1
        // to 7 and labels 1 to 4; status 3 marks all nine icons and five labels. Odd-numbered
        // icons get refund_a and even-numbered ones get refund_d.
        if (refundBean.getSTATUS() == 0) {//未审核
            ivTh1.setImageResource(R.drawable.ion_my_refund_a);
            ivTh2.setImageResource(R.drawable.ion_my_refund_d);
            ivTh3.setImageResource(R.drawable.ion_my_refund_a);
            tvTh1.setTextColor(ContextCompat.getColor(RefundActivity.this, R.color.text_red));
            tvTh2.setTextColor(ContextCompat.getColor(RefundActivity.this, R.color.text_red));
        } else if (refundBean.getSTATUS() == 1) {//审核通过寄回
            ivTh1.setImageResource(R.drawable.ion_my_refund_a);
            ivTh2.setImageResource(R.drawable.ion_my_refund_d);
            ivTh3.setImageResource(R.drawable.ion_my_refund_a);
            ivTh4.setImageResource(R.drawable.ion_my_refund_d);
            ivTh5.setImageResource(R.drawable.ion_my_refund_a);
            tvTh1.setTextColor(ContextCompat.getColor(RefundActivity.this, R.color.text_red));
            tvTh2.setTextColor(ContextCompat.getColor(RefundActivity.this, R.color.text_red));
            tvTh3.setTextColor(ContextCompat.getColor(RefundActivity.this, R.color.text_red));
        } else if (refundBean.getSTATUS() == 2) {//收货
            ivTh1.setImageResource(R.drawable.ion_my_refund_a);
            ivTh2.setImageResource(R.drawable.ion_my_refund_d);
            ivTh3.setImageResource(R.drawable.ion_my_refund_a);
            ivTh4.setImageResource(R.drawable.ion_my_refund_d);
            ivTh5.setImageResource(R.drawable.ion_my_refund_a);
            ivTh6.setImageResource(R.drawable.ion_my_refund_d);
            ivTh7.setImageResource(R.drawable.ion_my_refund_a);
            tvTh1.setTextColor(ContextCompat.getColor(RefundActivity.this, R.color.text_red));
            tvTh2.setTextColor(ContextCompat.getColor(RefundActivity.this, R.color.text_red));
            tvTh3.setTextColor(ContextCompat.getColor(RefundActivity.this, R.color.text_red));
            tvTh4.setTextColor(ContextCompat.getColor(RefundActivity.this, R.color.text_red));
        } else if (refundBean.getSTATUS() == 3) {//退款完成
            ivTh1.setImageResource(R.drawable.ion_my_refund_a);
            ivTh2.setImageResource(R.drawable.ion_my_refund_d);
            ivTh3.setImageResource(R.drawable.ion_my_refund_a);
            ivTh4.setImageResource(R.drawable.ion_my_refund_d);
            ivTh5.setImageResource(R.drawable.ion_my_refund_a);
            ivTh6.setImageResource(R.drawable.ion_my_refund_d);
            ivTh7.setImageResource(R.drawable.ion_my_refund_a);
            ivTh8.setImageResource(R.drawable.ion_my_refund_d);
            ivTh9.setImageResource(R.drawable.ion_my_refund_a);
            tvTh1.setTextColor(ContextCompat.getColor(RefundActivity.this, R.color.text_red));
            tvTh2.setTextColor(ContextCompat.getColor(RefundActivity.this, R.color.text_red));
            tvTh3.setTextColor(ContextCompat.getColor(RefundActivity.this, R.color.text_red));
            tvTh4.setTextColor(ContextCompat.getColor(RefundActivity.this, R.color.text_red));
            tvTh5.setTextColor(ContextCompat.getColor(RefundActivity.this, R.color.text_red));
        } else if (refundBean.getSTATUS() == 4) {//已拒绝
            // Status 4 replaces both rows with the rejection text. Any status not listed leaves
            // the row in its layout state.
            tvJujue.setVisibility(View.VISIBLE);
            llStateTuihuo.setVisibility(View.GONE);
            llStateTuikuan.setVisibility(View.GONE);
        }
    }

    //退款用状态
    private void initTuikuanViewState() {
        llStateTuikuan.setVisibility(View.VISIBLE);
        // Statuses 0 and 1 mark the same three icons and two labels, and status 1 also renames
        // label 2. Status 3 marks all five icons and three labels. Status 2 has no branch here, so
        // the row keeps its layout look.
        if (refundBean.getSTATUS() == 0) {//未审核
            ivP1.setImageResource(R.drawable.ion_my_refund_a);
            ivP2.setImageResource(R.drawable.ion_my_refund_d);
            ivP3.setImageResource(R.drawable.ion_my_refund_a);
            tvP1.setTextColor(ContextCompat.getColor(RefundActivity.this, R.color.text_red));
            tvP2.setTextColor(ContextCompat.getColor(RefundActivity.this, R.color.text_red));
        } else if (refundBean.getSTATUS() == 1) {//审核通过
            ivP1.setImageResource(R.drawable.ion_my_refund_a);
            ivP2.setImageResource(R.drawable.ion_my_refund_d);
            ivP3.setImageResource(R.drawable.ion_my_refund_a);
            tvP1.setTextColor(ContextCompat.getColor(RefundActivity.this, R.color.text_red));
            tvP2.setTextColor(ContextCompat.getColor(RefundActivity.this, R.color.text_red));
            tvP2.setText("已审核");
        } else if (refundBean.getSTATUS() == 3) {//退款完成
            ivP1.setImageResource(R.drawable.ion_my_refund_a);
            ivP2.setImageResource(R.drawable.ion_my_refund_d);
            ivP3.setImageResource(R.drawable.ion_my_refund_a);
            ivP4.setImageResource(R.drawable.ion_my_refund_d);
            ivP5.setImageResource(R.drawable.ion_my_refund_a);
            tvP1.setTextColor(ContextCompat.getColor(RefundActivity.this, R.color.text_red));
            tvP2.setTextColor(ContextCompat.getColor(RefundActivity.this, R.color.text_red));
            tvP3.setTextColor(ContextCompat.getColor(RefundActivity.this, R.color.text_red));
        } else if (refundBean.getSTATUS() == 4) {//已拒绝
            tvJujue.setVisibility(View.VISIBLE);
            llStateTuihuo.setVisibility(View.GONE);
            llStateTuikuan.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after initView, because it attaches handlers to the views bound there. The listener
     * set here is the one handleCropResult calls with each cropped picture.
     */
    private void initListener() {
        ivBack.setOnClickListener(this);
        tvReason.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        ivAddImage.setOnClickListener(this);
        //返回图片自定义接口
        setOnPictureSelectedListener(new OnPictureSelectedListener() {
            @Override
            public void onPictureSelected(final Uri fileUri, final Bitmap bitmap) {
                // The file URI's encoded path is percent-decoded so that the uploader gets a plain
                // file-system path to the cropped file.
                String path = fileUri.getEncodedPath();
                imagePath = Uri.decode(path);//得到图片路径

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value of 100 has no effect. The bytes are used
                // only for the preview; the upload reads the file at imagePath.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] bitmapByte = baos.toByteArray();
                Glide.with(RefundActivity.this).load(bitmapByte).into(ivAddImage);
            }
        });
    }

    /**
     * Called first in onCreate. Every other method uses fields bound here, and those fields are
     * null before this runs.
     */
    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle.setText("申请退款");

        ivP1 = (ImageView) findViewById(R.id.iv_p_1);
        ivP2 = (ImageView) findViewById(R.id.iv_p_2);
        ivP3 = (ImageView) findViewById(R.id.iv_p_3);
        ivP4 = (ImageView) findViewById(R.id.iv_p_4);
        ivP5 = (ImageView) findViewById(R.id.iv_p_5);


        tvP1 = (TextView) findViewById(R.id.tv_p_1);
        tvP2 = (TextView) findViewById(R.id.tv_p_2);
        tvP3 = (TextView) findViewById(R.id.tv_p_3);

        ivTh1 = (ImageView) findViewById(R.id.iv_th_1);
        ivTh2 = (ImageView) findViewById(R.id.iv_th_2);
        ivTh3 = (ImageView) findViewById(R.id.iv_th_3);
        ivTh4 = (ImageView) findViewById(R.id.iv_th_4);
        ivTh5 = (ImageView) findViewById(R.id.iv_th_5);
        ivTh6 = (ImageView) findViewById(R.id.iv_th_6);
        ivTh7 = (ImageView) findViewById(R.id.iv_th_7);
        ivTh8 = (ImageView) findViewById(R.id.iv_th_8);
        ivTh9 = (ImageView) findViewById(R.id.iv_th_9);

        tvTh1 = (TextView) findViewById(R.id.tv_th_1);
        tvTh2 = (TextView) findViewById(R.id.tv_th_2);
        tvTh3 = (TextView) findViewById(R.id.tv_th_3);
        tvTh4 = (TextView) findViewById(R.id.tv_th_4);
        tvTh5 = (TextView) findViewById(R.id.tv_th_5);


        llApply = (LinearLayout) findViewById(R.id.ll_apply);

        ivThumb = (ImageView) findViewById(R.id.iv_thumb);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvNum = (TextView) findViewById(R.id.tv_num);
        tvReason = (TextView) findViewById(R.id.tv_reason);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);

        etRemark = (EditText) findViewById(R.id.et_remark);
        ivAddImage = (ImageView) findViewById(R.id.iv_add_image);

        llStateTuihuo = (LinearLayout) findViewById(R.id.ll_state_tuihuo);
        llStateTuikuan = (LinearLayout) findViewById(R.id.ll_state_tuikuan);

        llShowInfo = (LinearLayout) findViewById(R.id.ll_show_info);
        tvShowInfo = (TextView) findViewById(R.id.tv_show_info);

        tvJujue = (TextView) findViewById(R.id.tv_jujue);
    }

    private void updateImage() {
        // A new upload manager with the default configuration is built for each submit.
        Configuration config = new Configuration.Builder().build();
        UploadManager uploadManager = new UploadManager(config);
        // A null key leaves the stored name to the server and token; the name comes back in the
        // response's "key" field. The trailing null passes no upload options.
        uploadManager.put(imagePath, null, qiniuToken, new UpCompletionHandler() {
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // A failed upload submits nothing, so the refund is not sent without its picture.
                if (!info.isOK()) {
                    hideProgressDialog();
                    ToastUtils.showToast(RefundActivity.this, "图片上传失败");
                    return;
                }
                // The URL is the configured prefix followed by the returned key, so prefix P and
                // key abc give Pabc. With no init bean the URL stays empty, and a response without
                // "key" gives null.
                String url = "";
                if (AppConfig.getInstance().getInitBean() != null) {
                    try {
                        url = AppConfig.getInstance().getInitBean().getQiniuUrl() + response.getString("key");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        url = null;
                    }
                }
                // Runs from the upload callback, so the request is sent only after the upload has
                // finished successfully.
                applyRefund(url);

            }

        }, null);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A failed crop answers with the result code UCrop.RESULT_ERROR. A cancelled picker or
        // crop returns nothing, and the previous imagePath is kept.
        if (resultCode == UCrop.RESULT_ERROR) {
            handleCropError(data);
        }
        if (resultCode != RESULT_OK) {
            return;
        }
        // The picker result starts the crop, and the crop result reaches REQUEST_CROP later
        // through this same method.
        switch (requestCode) {
            case SELECT_HEADIMAGE_CODE:
                //传入图片路径
                imagePath = data.getStringExtra("headImage");
                startCropActivity(Uri.fromFile(new File(imagePath)));
                break;
            case UCrop.REQUEST_CROP: // crop finished
                handleCropResult(data);
                break;
        }
    }

    /**
     * Set in initListener and called only from handleCropResult.
     */
    private OnPictureSelectedListener mOnPictureSelectedListener;

    public void setOnPictureSelectedListener(OnPictureSelectedListener onPictureSelectedListener) {
        this.mOnPictureSelectedListener = onPictureSelectedListener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back: {
                finish();
            }
            break;
            case R.id.tv_reason: {
                ChooseRefundReasonDialog chooseRefundReasonDialog = new ChooseRefundReasonDialog(this);
                chooseRefundReasonDialog.show();
            }
            break;
            case R.id.tv_submit: {
                // The reason is the only required input; the remark and picture are optional.
                if (TextUtils.isEmpty(tvReason.getText().toString())) {
                    ToastUtils.showToast(this, "请选择退款原因");
                    return;
                }
                // The dialog is hidden by the failure branches of the upload and apply calls, or
                // by getData's callback after a successful apply.
                showProgressDialog("正在提交");
                if (!TextUtils.isEmpty(imagePath)) {
                    updateImage();
                } else {
                    applyRefund(null);
                }

            }
            break;
            case R.id.iv_add_image: {
                selectHeadImage();
            }
            break;
        }
    }

    private void selectHeadImage() {
        // READ_EXTERNAL_STORAGE exists as a permission from API 16, so on older devices the picker
        // opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // This branch only asks for the permission. The picker opens on a later tap, once the
            // permission is held.
            requestPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE, "选择图片时需要读取权限", REQUEST_PERMISSION);
        } else {
            Intent intent = new Intent(this, PhotoPickerOneActivity.class);
            startActivityForResult(intent, SELECT_HEADIMAGE_CODE);
        }
    }


    /**
     * Request code passed with the storage permission request from selectHeadImage.
     */
    public static final int REQUEST_PERMISSION = 101;

    /**
     * 请求权限
     *
     * @param permission  权限
     * @param rationale   描述
     * @param requestCode 请求码
     */
    protected void requestPermission(final String permission, String rationale, final int requestCode) {
        // Below API 23 nothing happens here, because runtime permission requests exist only from
        // that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // When the system reports that a rationale should be shown, the explanation dialog
            // comes first and its positive button makes the request. Cancel has a null listener
            // and only closes the dialog.
            if (shouldShowRequestPermissionRationale(permission)) {
                showAlertDialog("权限需求", rationale, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The inner check repeats the outer one so that requestPermissions is also
                        // guarded inside the listener.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions(new String[]{permission}, requestCode);
                        }
                    }
                }, "确定", null, "取消");
            } else {
                requestPermissions(new String[]{permission}, requestCode);
            }
        }
    }


    /**
     * This method shows dialog with given title & message.
     * Also there is an option to pass onClickListener for positiveButton & negativeButton.
     *
     * @param title         - dialog title
     * @param message       - dialog message
     * @param onPositiveButtonClickListener - listener for positive Button
     * @param positiveText  - positive button text
     * @param onNegativeButtonClickListener - listener for negative Button
     * @param negativeText  - negative button text
     */
    protected void showAlertDialog(@Nullable String title, @Nullable String message,
                                   @Nullable DialogInterface.OnClickListener onPositiveButtonClickListener,
                                   @NonNull String positiveText,
                                   @Nullable DialogInterface.OnClickListener onNegativeButtonClickListener,
                                   @NonNull String negativeText) {
        // A button given a null listener still closes the dialog when tapped, because that is what
        // AlertDialog buttons do.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveText, onPositiveButtonClickListener);
        builder.setNegativeButton(negativeText, onNegativeButtonClickListener);
        builder.show();
    }


    public void startCropActivity(Uri uri) {
        // Crops to a 166:171 aspect ratio, at most 512 by 512, into mDestinationUri, using the
        // library's custom CropActivity. The result returns to onActivityResult with
        // UCrop.REQUEST_CROP.
        UCrop.of(uri, mDestinationUri).withAspectRatio(166, 171).withMaxResultSize(512, 512).withTargetActivity(CropActivity.class).start(this);
    }

    private void handleCropResult(Intent result) {
        // The temp file is removed whether or not the cropped image can be read.
        deleteTempPhotoFile();
        final Uri resultUri = UCrop.getOutput(result);

        // The listener is set in initListener before any picture can be picked. If the cropped
        // image cannot be read, the toast is shown instead.
        if (resultUri != null && mOnPictureSelectedListener != null) {

            Bitmap bitmap = null;
            try {
                // Both exceptions are only printed, which leaves bitmap null so that the toast
                // below is shown.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                mOnPictureSelectedListener.onPictureSelected(resultUri, bitmap);
            } else {
                Toast.makeText(this, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
        }
    }

    private void handleCropError(Intent result) {
        deleteTempPhotoFile();
        // Shows the crop library's error message when there is one, and the generic text
        // otherwise.
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
        }
    }

    private void deleteTempPhotoFile() {
        File tempFile = new File(mTempPhotoPath);
        // The isFile check keeps a directory at that path from being deleted. The result of delete
        // is ignored.
        if (tempFile.exists() && tempFile.isFile()) {
            tempFile.delete();
        }
    }

}
