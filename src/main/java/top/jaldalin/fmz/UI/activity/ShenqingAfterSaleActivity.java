/*
 * Lets a buyer file a return or exchange request for one ordered item, or edit an earlier request,
 * with a reason, contact details and up to three photos. init reads the item, quantity, shop and
 * mode from the launching intent and wires the clicks. The reason dialog fills mReasonId, and the
 * confirm button then posts either a new application or a modification. Photos come from the
 * gallery, or from the camera through a preview screen, and each one is uploaded. Their server
 * paths collect in listImg, which both limits further picks and is sent as the picture list.
 * getTitleStr must run before a submit, since it sets type.
 */
package top.jaldalin.fmz.UI.activity;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.netease.nim.uikit.business.session.helper.SendImageHelper;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.media.picker.PickImageHelper;
import com.netease.nim.uikit.common.media.picker.activity.PickImageActivity;
import com.netease.nim.uikit.common.media.picker.activity.PreviewImageFromCameraActivity;
import com.netease.nim.uikit.common.util.file.AttachmentStore;
import com.netease.nim.uikit.common.util.media.ImageUtil;
import com.netease.nim.uikit.common.util.storage.StorageType;
import com.netease.nim.uikit.common.util.storage.StorageUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

import top.jaldalin.fmz.App.AppActivity;
import top.jaldalin.fmz.Manager.HttpManager;
import top.jaldalin.fmz.Manager.MyCallback;
import top.jaldalin.fmz.R;
import top.jaldalin.fmz.UI.fragment.SaleDialogFragment;
import top.jaldalin.fmz.bean.SaleBean;
import top.jaldalin.fmz.utils.LogUtils;
import top.jaldalin.fmz.utils.ToastUtil;

/*
 * 申请售后,修改售后,退货,换货
 */
public class ShenqingAfterSaleActivity extends AppActivity {
	/**
	 * Host of the uploaded pictures: the setting fmz.imghost, by default http://img.shop.example.
	 */
	private static final String IMG_HOST = System.getProperty("fmz.imghost", "http://img.shop.example");
	/**
	 * Width and height passed to the picker for cropped output; cropping is switched off where
	 * they are used.
	 */
	private static final int PORTRAIT_IMAGE_WIDTH = 720;
	public static final String MIME_JPEG = "image/jpeg";
	public static final String JPG = ".jpg";
	/**
	 * Item being serviced, from the SaleDate extra; init uses it at once, so the launching intent
	 * must carry it.
	 */
	private SaleBean.GoodsBean mSaleDate;
	/**
	 * Quantity requested, from the num extra, defaulting to 1; sent as goods_num.
	 */
	private int mNum;
	/**
	 * 1 means edit an existing request through edit(); any other value, including the default -1,
	 * files a new one through submit().
	 */
	private int mFrom;
	/**
	 * Stays -1 until a reason is picked in the dialog; the confirm button refuses to go on while
	 * it is -1.
	 */
	private int mReasonId = -1;
	/**
	 * 1 is a return, sent as service_type 1; any other value is an exchange, sent as 0.
	 */
	private int type;
	private List<String> listImg = new ArrayList<>();//已上传图片的路径
	@BindView(R.id.tvTip)
	TextView tvTip;
	@BindView(R.id.logo)
	ImageView logo;
	@BindView(R.id.title)
	TextView title;
	@BindView(R.id.content)
	TextView content;
	@BindView(R.id.tvPos1)
	TextView tvPos1;
	@BindView(R.id.tvReson)
	TextView tvReson;
	@BindView(R.id.rlShowSelect)
	RelativeLayout rlShowSelect;
	@BindView(R.id.phoneName)
	EditText phoneName;
	@BindView(R.id.phoneNum)
	EditText phoneNum;
	@BindView(R.id.tvSure)
	TextView tvSure;
	@BindView(R.id.edReason)
	EditText edReason;
	@BindView(R.id.ivImg)
	ImageView ivImg;
	@BindView(R.id.ivImg1)
	ImageView ivImg1;
	@BindView(R.id.ivImg2)
	ImageView ivImg2;
	@BindView(R.id.ivImg3)
	ImageView ivImg3;
	/**
	 * From the shopId extra, -1 if absent; only submit() sends it.
	 */
	private int shopId;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_shenqing_after_sale;
	}

	@Override
	public String getTitleStr() {
		// Reads the extra on every call; any value but 1, including a missing extra (-1), gives
		// the exchange title.
		type = getIntent().getIntExtra("type", -1);
		if (type == 1) {
			return "退货";
		}
		return "换货";
	}

	@Override
	protected void init() {
		mFrom = getIntent().getIntExtra("from", -1);
		tvTip.setText(Html.fromHtml("本次售后服务将由<font color='#FF0000'>供应商</font>为您提供"));
		mSaleDate = (SaleBean.GoodsBean) getIntent().getSerializableExtra("SaleDate");
		mNum = getIntent().getIntExtra("num", 1);
		shopId = getIntent().getIntExtra("shopId", -1);
		Picasso.with(this).load(mSaleDate.getGoods_image())
				.placeholder(R.mipmap.img_loading_s).into(logo);
		title.setText(mSaleDate.getGoods_name());
		// The price is divided by 100 for display, so a stored 1999 shows as 19.99.
		content.setText("单价:\u00a5" + mSaleDate.getGoods_price() / 100f + "  购买数量："
				+ mSaleDate.getGoods_num() + "  申请数量：" + mNum);
		rlShowSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dialog is one shared instance; the listener is set again on each click and
				// writes the chosen id and name back into this screen.
				SaleDialogFragment.getInstance().show(ShenqingAfterSaleActivity.this, "SaleDialogFragment");
				SaleDialogFragment.getInstance().setDataListener(new SaleDialogFragment.DataListener() {
					@Override
					public void getSelectData(SaleDialogFragment.State state) {
						mReasonId = state.getId();
						tvReson.setText(state.getName());
					}
				});
			}
		});
		tvSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only the reason is required; the contact fields and description are sent as
				// typed, even when empty.
				if (mReasonId == -1) {
					ToastUtil.shortTips("请选择申请原因");
					return;
				}
				if (mFrom == 1) {
					edit();
				} else {
					submit();
				}
			}
		});
		ivImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Limits the total to three uploads; the picker allows only the ones still free.
				if (listImg.size() >= 3) {
					ToastUtil.shortTips("最多选择3张图片");
					return;
				}
				// Request code 4 sends the result to onPickImageActivityResult; each pick gets a
				// new temp path for a camera shot.
				showSelector(4, tempFile());
			}
		});
	}

	/**
	 * 选择相册拍照功能
	 *
	 * @param requestCode 请求码
	 * @param outputPath  拍摄存放路径
	 */
	private void showSelector(int requestCode, String outputPath) {
		PickImageHelper.PickImageOption option = new PickImageHelper.PickImageOption();
		option.titleResId = R.string.input_panel_photo;
		option.multiSelect = true;
		// With one photo already uploaded, the picker allows 3 - 1 = 2 more.
		option.multiSelectMaxCount = 3 - listImg.size();
		option.crop = false;
		option.cropOutputImageWidth = PORTRAIT_IMAGE_WIDTH;
		option.cropOutputImageHeight = PORTRAIT_IMAGE_WIDTH;
		option.outputPath = outputPath;
		PickImageHelper.pickImage(this, requestCode, option);
	}

	private String tempFile() {
		// A name from get32UUID plus .jpg, placed in the temp storage directory.
		return StorageUtil.getWritePath(StringUtil.get32UUID() + JPG, StorageType.TYPE_TEMP);
	}

	/**
	 * afterSaleId
	 * goods_num
	 * service_type
	 * apply_type
	 * content
	 * picture
	 * address
	 * phone
	 * name
	 */
	private void edit() {
		// Passed to HttpManager.modify; the item's order_goods_id goes under afterSaleId, and
		// picture carries the server paths in listImg.
		HashMap<String, Object> map = new HashMap<>();
		map.put("afterSaleId", mSaleDate.getOrder_goods_id());// 订单item id
		map.put("goods_num", mNum);//申请数量
		if (type == 1) {
			map.put("service_type", 1);//申请类型
		} else {
			map.put("service_type", 0);//申请类型
		}
		map.put("apply_type", mReasonId);//申请原因
		map.put("content", edReason.getText().toString());// 申请说明
		map.put("picture", listImg);
		map.put("name", phoneName.getText().toString());//联系人
		map.put("phone", phoneNum.getText().toString());//联系电话
		map.put("address", "");//退货地址
		LogUtil.e(map.toString());
		HttpManager.modify(map, new MyCallback() {
			@Override
			public void onSuc(String response) {
				ToastUtil.shortTips("修改成功");
				// The screen closes only on success, so after a failure the form stays filled for
				// another try.
				finish();
			}

			@Override
			public void onFail(int code, String message) {
				ToastUtil.shortTips(message);
			}
		});
	}

	private void submit() {
		// Same fields as edit(), except that the item id goes under order_goods_id instead of
		// afterSaleId and shop_id is added; passed to HttpManager.apply.
		HashMap<String, Object> map = new HashMap<>();
		map.put("shop_id", shopId);
		map.put("order_goods_id", mSaleDate.getOrder_goods_id());
		map.put("goods_num", mNum);//申请数量
		if (type == 1) {
			map.put("service_type", 1);//申请类型
		} else {
			map.put("service_type", 0);//申请类型
		}
		map.put("apply_type", mReasonId);//申请原因
		map.put("content", edReason.getText().toString());// 申请说明
		map.put("picture", listImg);
		map.put("name", phoneName.getText().toString());//联系人
		map.put("phone", phoneNum.getText().toString());//联系电话
		map.put("address", "");//退货地址
		LogUtil.e(map.toString());
		HttpManager.apply(map, new MyCallback() {
			@Override
			public void onSuc(String response) {
				ToastUtil.shortTips("申请成功");
				finish();
			}

			@Override
			public void onFail(int code, String message) {
				ToastUtil.shortTips(message);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 4 is the picker and 6 the camera preview; resultCode is not checked, and a result
		// with no intent is handled by the null checks below.
		if (requestCode == 4) {
			onPickImageActivityResult(requestCode, data);
		} else if (requestCode == 6) {
			onPreviewImageActivityResult(requestCode, data);
		}
	}

	private void onPickImageActivityResult(int requestCode, Intent data) {
		// A picker result with no intent shows an error and adds nothing.
		if (data == null) {
			ToastHelper.showToastLong(this, R.string.picker_image_error);

			return;
		}

		// from_local true means gallery picks, which are uploaded at once; otherwise the camera
		// shot is scaled and opened in the preview, whose answer returns under code 6.
		boolean local = data.getBooleanExtra("from_local", false);
		if (local) { // 本地相册
			sendImageAfterSelfImagePicker(data);
		} else { // 调用相机拍照后返回
			Intent intent = new Intent();

			if (!handleImagePath(intent, data)) {
				return;
			}

			intent.setClass(this, PreviewImageFromCameraActivity.class);
			startActivityForResult(intent, 6);
		}
	}

	private void onPreviewImageActivityResult(int requestCode, Intent data) {
		if (data == null) {
			// Leaving the preview without data keeps listImg unchanged.
			return;
		}
		if (data.getBooleanExtra("RESULT_SEND", false)) {
			sendImageAfterPreviewPhotoActivityResult(data);
		} else if (data.getBooleanExtra("RESULT_RETAKE", false)) {
			// Retake opens the camera picker again under code 4 with a new temp path, so the
			// camera flow starts over.
			String outputPath = StorageUtil.getWritePath(StringUtil.get32UUID() + JPG, StorageType.TYPE_TEMP);
			// Always true here, since this method is only called for code 6.
			if (requestCode == 6) {
				PickImageActivity.start(this, 4, PickImageActivity.FROM_CAMERA, outputPath);
			}
		}
	}

	private void sendImageAfterSelfImagePicker(Intent data) {
		// Each file the helper passes to sendImage is uploaded on its own with the tag afterSale,
		// and each success adds its own path.
		SendImageHelper.sendImageAfterSelfImagePicker(this, data, new SendImageHelper.Callback() {
			@Override
			public void sendImage(File file, boolean isOrig) {
				// A failed upload adds nothing to listImg and shows the server's message.
				HttpManager.upload("afterSale", file, new MyCallback() {
					@Override
					public void onSuc(String response) {
						upDateImg(response);
					}

					@Override
					public void onFail(int code, String message) {
						ToastUtil.shortTips(message);
					}
				});
				LogUtils.e("==========", file.getAbsolutePath());
			}
		});
	}

	private void sendImageAfterPreviewPhotoActivityResult(Intent data) {
		SendImageHelper.sendImageAfterPreviewPhotoActivityResult(data, new SendImageHelper.Callback() {
			@Override
			public void sendImage(File file, boolean isOrig) {
				// Same upload as on the gallery path, for the photo accepted in the preview.
				HttpManager.upload("afterSale", file, new MyCallback() {
					@Override
					public void onSuc(String response) {
						upDateImg(response);
					}

					@Override
					public void onFail(int code, String message) {
						ToastUtil.shortTips(message);
					}
				});
				LogUtils.e("==========", file.getAbsolutePath());
			}
		});
	}

	private boolean handleImagePath(Intent intent, Intent data) {
		// Returns false, after a toast, when no path came back or scaling failed; on true the
		// intent holds both the original and the scaled path.
		String path = data.getStringExtra("file_path");

		// 异常处理
		if (TextUtils.isEmpty(path)) {
			ToastHelper.showToast(this, R.string.picker_image_error);

			return false;
		}

		File file = new File(path);
		intent.putExtra("OrigImageFilePath", path);
		file = ImageUtil.getScaledImageFileWithMD5(file, MIME_JPEG);
		// The original is deleted only when from_local is present and false; an absent extra
		// defaults to true here and keeps the file.
		boolean local = data.getExtras().getBoolean("from_local", true);
		if (!local) {
			AttachmentStore.delete(path);
		}

		// Checked after the delete, so when scaling a camera shot fails, the original is already
		// gone.
		if (file == null) { // 压缩失败
			ToastHelper.showToast(this, R.string.picker_image_error);

			return false;
		}

		// Makes a thumbnail of the scaled file before the preview opens.
		ImageUtil.makeThumbnail(file);
		intent.putExtra("ImageFilePath", file.getAbsolutePath());

		return true;
	}

	private void upDateImg(String response) {
		try {
			// Expects code 0 and a data array whose first entry has a path; optInt reads a missing
			// code as 0, which passes. Only the first entry's path is kept.
			JSONObject json = new JSONObject(response);
			JSONArray array;
			if (json.optInt("code") == 0) {
				array = json.optJSONArray("data");
				if (array.length() > 0) {
					String path = array.getJSONObject(0).getString("path");
					listImg.add(path);
				}
			}
			// Redraws every slot from listImg: slot n shows entry n-1 prefixed with IMG_HOST, so
			// two paths fill ivImg1 and ivImg2. A list longer than three matches no branch and
			// leaves the slots as they were.
			for (int i = 0; i < listImg.size(); i++) {
				if (listImg.size() == 1) {
					ivImg1.setVisibility(View.VISIBLE);
					Picasso.with(this).load(IMG_HOST + listImg.get(0))
							.placeholder(R.mipmap.img_loading_s).into(ivImg1);
				}
				if (listImg.size() == 2) {
					ivImg1.setVisibility(View.VISIBLE);
					Picasso.with(this).load(IMG_HOST + listImg.get(0))
							.placeholder(R.mipmap.img_loading_s).into(ivImg1);
					ivImg2.setVisibility(View.VISIBLE);
					Picasso.with(this).load(IMG_HOST + listImg.get(1))
							.placeholder(R.mipmap.img_loading_s).into(ivImg2);
				}
				if (listImg.size() == 3) {
					ivImg1.setVisibility(View.VISIBLE);
					Picasso.with(this).load(IMG_HOST + listImg.get(0))
							.placeholder(R.mipmap.img_loading_s).into(ivImg1);
					ivImg2.setVisibility(View.VISIBLE);
					Picasso.with(this).load(IMG_HOST + listImg.get(1))
							.placeholder(R.mipmap.img_loading_s).into(ivImg2);
					ivImg3.setVisibility(View.VISIBLE);
					Picasso.with(this).load(IMG_HOST + listImg.get(2))
							.placeholder(R.mipmap.img_loading_s).into(ivImg3);
				}
			}
		} catch (JSONException e) {
			// A JSON error, such as a data entry without path, is printed and leaves listImg
			// unchanged.
			e.printStackTrace();
		}
	}
}
