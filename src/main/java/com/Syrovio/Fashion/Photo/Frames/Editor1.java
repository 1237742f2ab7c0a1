/*
 * Runs a landscape photo editor: it loads a picture from a gallery URI or from a camera file, fits
 * it into a box 0.82 of the screen width by the full screen height, and shows it in an ImageView
 * whose image matrix the touch handler drags, pinches and rotates. Two horizontal strips supply
 * the other edits: a tap in the frame strip decodes a frame drawable into the background of
 * viewFrame, and a tap in the filter strip runs setFilter on _Photo in a background task. Saving
 * and sharing capture the whole Picture layout as a bitmap, write it as a JPEG or hand it to
 * Facebook or a Twitter share target. The fields matrix, savedMatrix, centarW/centarH and _Photo
 * are shared between the loaders, the touch handler and the filters. A static interstitial ad is
 * shown on back, save, return from a share and every seventh tap.
 */
package com.Syrovio.Fashion.Photo.Frames;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.effect.EffectContext;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.Ragnarok.BitmapFilter;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The activity is its own click, touch and list-item listener, so every button goes through
 * onClick, the photo view through onTouch, and both strips through onItemClick.
 */
public class Editor1 extends Activity implements View.OnClickListener, View.OnTouchListener,
		AdapterView.OnItemClickListener {

	/**
	 * Log tag for the gesture-mode messages written by onTouch.
	 */
	private static final String TAG = "Touch";

	/**
	 * view shows the photo and takes touch input; viewFrame shows the chosen frame as its
	 * background, drawn in the same layout.
	 */
	ImageView im, view, viewFrame;

	String selectedImagePath;
	static Drawable drawbl;

	/**
	 * traka_scroll holds the frames and filtersScroll the filters; in onItemClick, whether
	 * traka_scroll is visible decides which kind of tap was made.
	 */
	HorizontalListView traka_scroll, filtersScroll;
	LinearLayout traka;

	Button filters, frames;
	Boolean firstStart = true;
	RelativeLayout rootView, Picture;

	SharedPreferences sharedPreferences;
	Context context;

	/**
	 * After onCreate, Scrwidth is always the longer display side and Scrheight the shorter, so the
	 * fit box stays landscape even if the metrics were read in portrait.
	 */
	int Scrheight, Scrwidth;

	File AlbumPath;
	private String mCurrentPhotoPath;
	/**
	 * The fitted, unfiltered photo. Each filter starts from this bitmap and the filtered result is
	 * never stored back, so filters replace each other instead of stacking.
	 */
	private Bitmap _Photo;

	// ====== FACEBOOK AND TWITTER INTEGRATION ===========>
	FacebookHelper fb;
	/**
	 * Content URI of the last image picked in the gallery, set in onActivityResult.
	 */
	public static Uri chosenImageUri;
	/**
	 * Absolute path of the last JPEG written by SavePic; it stays null until the first save and is
	 * the file the Twitter share attaches.
	 */
	String selectedImagePathTw = null;
	Uri uriPhoto;
	// ================= END ======================>

	// ========= DRAG, ZOOM AND ROTATE ==============>
	Matrix matrix = new Matrix(); // Current trasformations
	/**
	 * Snapshot of matrix taken when a gesture starts; each move rebuilds matrix from it, so
	 * offsets and scales are measured from the gesture start and do not compound.
	 */
	Matrix savedMatrix = new Matrix();
	Matrix resetMatrix = new Matrix(); // Identity transformation used for resets

	/**
	 * These mirror which strip is open; after each button handler at most one of them is true.
	 */
	boolean frame_on = false, filter_on = false;
	Animation ulaz, izlaz;
	/**
	 * centarW/centarH hold the offset that centers the gallery photo in the fit box, and
	 * readImage(int) overwrites them with the frame's offset; centarWcamera/centarHcamera hold the
	 * same offset for the camera photo.
	 */
	private float centarW, centarH, centarWcamera, centarHcamera;

	/**
	 * One-based frame number, pos + 1 from the strip, matching the big_frame_N drawable name.
	 */
	int IdSelectedMinFrame = 0;

	/**
	 * Gesture modes held in mode. FRAME is also the value share() puts in the static requestCode
	 * so that onResume knows a share chooser was opened.
	 */
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	static final int FRAME = 3;
	static final int SCROLL = 4;

	/**
	 * Angle in degrees between the first two pointers when the second finger went down; each move
	 * subtracts it to get the rotation made since then.
	 */
	float d = 0f;
	/**
	 * Non-null once a two-finger gesture has begun; only that null check is used, it gates the
	 * rotation step.
	 */
	float[] lastEvent = null;
	float newRot = 0f;
	int mode = NONE;
	Point start = new Point();
	PointF mid = new PointF();
	/**
	 * Finger spacing at pointer-down; a move scales by newDist / oldDist, so 100 px growing to 150
	 * px gives 1.5.
	 */
	float oldDist = 1f;
	int modeScroll = NONE;
	/**
	 * File path of the camera image, set before the camera is launched or taken from the intent
	 * extra; readImage() and the camera result read it.
	 */
	String _SelectedImagePath;
	int id_product;

	// ========= END ====================>

	public ProgressDialog pDialog;

	/**
	 * Static, so it survives the chooser activity and is shared by every instance. share() sets it
	 * to FRAME and onResume resets it to 0, so the ad shows once per share.
	 */
	static int requestCode;
	/**
	 * Static so opaliReklamuNakonFbShare can reach it without an instance; it is created in
	 * onCreate, which must have run before any of the show calls.
	 */
	public static InterstitialAd interstitial;
	int brojacZaReklame = 0;

	@Override
	public void onBackPressed() {
		// super.onBackPressed ends the activity; the interstitial is then shown on top if one has
		// finished loading.
		super.onBackPressed();
		Home._Counter++;
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
		this.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// True only after share() launched the chooser and the user came back; resetting to 0
		// stops later resumes from showing the ad again.
		if (requestCode == FRAME) {
			Home._Counter++;

			if (interstitial.isLoaded()) {
				Log.v("googleAds", " Reklama loaded");
				interstitial.show();
			} else {
				Log.v("googleAds", " Reklama failed to load ");
			}
			requestCode = 0;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	AdView adView;
	private RelativeLayout BannerLayout;

	public static String albumName;
			/**
			 * Order matters here: the ad is set up, the screen size is fixed, the views and both
			 * strips are wired, and only then is the image loaded, because readImage needs
			 * Scrwidth/Scrheight and the view fields. The banner is requested last.
			 */
			@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editor);

		albumName = getString(R.string.app_name);

		rootView = (RelativeLayout) findViewById(R.id.rootView);

	    // One interstitial is loaded up front; the listener below loads a new one after each
	    // close, so isLoaded can become true again for the next show.
	    interstitial = new InterstitialAd(this);
	    // Insert the Ad Unit ID
	    interstitial.setAdUnitId(getString(R.string.interstitial_full_screen));

	    // Create ad request.
	    AdRequest adRequest = new AdRequest.Builder().build();
	   	    interstitial.loadAd(adRequest);

	    interstitial.setAdListener(new AdListener() {
	    	            @Override
	    	            public void onAdClosed() {
	    	    	            	            	 interstitial.loadAd(adRequest);
	    	               }
	    	        });
		context = getBaseContext();
		sharedPreferences = getSharedPreferences(getPackageName(),
				Context.MODE_PRIVATE);
		// ================ HANDLING SCREEN ORIENTATION =================>
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		Scrheight = dm.heightPixels;
		Scrwidth = dm.widthPixels;
		// Swaps the sides when the display still reports portrait, so 720 x 1280 becomes Scrwidth
		// 1280, Scrheight 720.
		if (Scrheight > Scrwidth) {
			int temp = Scrwidth;
			Scrwidth = Scrheight;
			Scrheight = temp;
		}
		// ========= Initialise SCROLLER, AND ANIMATION ==================>
		ulaz = AnimationUtils.loadAnimation(this, R.anim.ulaz);
		izlaz = AnimationUtils.loadAnimation(this, R.anim.izlaz);

		ulaz.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationStart(Animation animation) {
			}
		});

		// ========= READ IMAGE PATH TO LOAD IMAGE ==============>
		Intent intent = getIntent();
		selectedImagePath = intent.getStringExtra("selectedImagePath");
		// This local shadows the static requestCode field. It defaults to 1, the gallery path,
		// when the extra is absent; 0 means a camera file path.
		int requestCode = intent.getIntExtra("requestCode", 1);

		// Initialise imageViews
		Picture = (RelativeLayout) findViewById(R.id.PictureWithFrames);
		viewFrame = (ImageView) findViewById(R.id.imageViewFrames);
		view = (ImageView) findViewById(R.id.imageViewPhotoEdit);
		view.setOnTouchListener(this);

		// Initialise buttons
		Button Save = (Button) findViewById(R.id.buttonSave);
		Save.setOnClickListener(this);
		Save.setClickable(true);

		Button gallery = (Button) findViewById(R.id.buttonGallery);
		gallery.setOnClickListener(this);

		Button camera = (Button) findViewById(R.id.buttonCamera);
		camera.setOnClickListener(this);

		Button share = (Button) findViewById(R.id.buttonShare);
		share.setOnClickListener(this);
		share.setOnClickListener(this);

		filters = (Button) findViewById(R.id.buttonFilters);
		filters.setOnClickListener(this);
		filters.setOnClickListener(this);

		frames = (Button) findViewById(R.id.buttonFrames);
		frames.setOnClickListener(this);
	// =============== LOAD SCROLLER FOR FRAME =====================>
		traka_scroll = (HorizontalListView) findViewById(R.id.listContainer);
		// A tap at position pos in this strip loads drawable big_frame_(pos + 1) in onItemClick.
		traka_scroll.setAdapter(new ListAdapter(this, 30, 0));
		traka_scroll.setOnItemClickListener(this);
		// ===================== END ===================================>

		// =============== LOAD SCROLLER FOR FILTERS =====================>
		filtersScroll = (HorizontalListView) findViewById(R.id.filtersScroll);
		// The position tapped here goes straight to setFilter, which handles positions 0 to 20 one
		// by one.
		filtersScroll.setAdapter(new ListAdapter(this, 21, 1));
		filtersScroll.setOnItemClickListener(this);
		// ===================== END ===================================>

		if (requestCode == 1) {
			// Paths containing "http" are refused with a toast and nothing is loaded.
			if (checkIfImageIsURL(selectedImagePath) == false) {

				uriPhoto = intent.getParcelableExtra("imageUri");
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				// min/max gives the same landscape ordering as the swap above.
				Scrheight = Math.min(metrics.heightPixels, metrics.widthPixels);
				Scrwidth = Math.max(metrics.heightPixels, metrics.widthPixels);
				readImage(uriPhoto);

			
				// readImage(uri) left centarW/centarH at the centering offset of the fitted photo;
				// translating from identity by that offset places the photo in the middle of the
				// fit box.
				matrix.set(resetMatrix);
				matrix.postTranslate(centarW, centarH);

				view.setImageMatrix(matrix);
			} else
				Toast.makeText(this, getString(R.string.no_image_support_msg),
						Toast.LENGTH_LONG).show();
		} else if (requestCode == 0) {

			// Camera path: the file path comes in the same extra, and readImage() stores its
			// offsets in centarWcamera/centarHcamera.
			_SelectedImagePath = intent.getStringExtra("selectedImagePath");
			readImage();
			
			matrix.set(resetMatrix);
			matrix.postTranslate(centarWcamera, centarHcamera);

			view.setImageMatrix(matrix);
		}

		BannerLayout = (RelativeLayout) findViewById(R.id.adReorderLayout);
		adView = (AdView) findViewById(R.id.adViewReoder);
		// The banner ad is requested only when Google Play services reports SUCCESS; otherwise
		// adView stays empty.
		int googlePlayServicesCheck = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(getApplicationContext());
		// If you wish to load an ad
		if (googlePlayServicesCheck == ConnectionResult.SUCCESS) {
			AdRequest adRequest2 = new AdRequest.Builder().build();
			adView.loadAd(adRequest2);
		}

	}

	/**
	 * Any occurrence of "http" counts, not only a prefix, so a local file named http_pic.jpg is
	 * refused too. A null path throws NullPointerException from contains.
	 */
	private boolean checkIfImageIsURL(String imagePath) {

		if (imagePath.contains("http"))
			return true;
		return false;
	}

	/**
	 * Decodes a frame resource in two passes: first bounds only, to read outWidth/outHeight, then
	 * the real decode with a sample size. A sample size that is not a power of two is rounded up
	 * to one, e.g. 3 becomes 2^ceil(log2 3) = 4.
	 */
	public Bitmap decodeSampledBitmapFromRes(int res, int reqWidth,
			int reqHeight, float angle) {
		
		Log.v("RES to decode", String.valueOf(res));

		// Raw height and width of image
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), res, options);

		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight, angle);

		int scale = calculateInSampleSize(options, reqWidth, reqHeight, angle);

		if (options.outHeight > reqHeight || options.outWidth > reqWidth) {

			if (!isPowerOfTwo(scale)) {
				options.inSampleSize = (int) Math.pow(2, Math.ceil(Math
						.log(scale) / Math.log(2)));
			}
		}

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		Bitmap b = BitmapFactory.decodeResource(getResources(), res, options);
		RectF targetRect = new RectF(viewFrame.getLeft(), viewFrame.getTop(),
				viewFrame.getRight(), viewFrame.getBottom());
		Bitmap mutableBitmap = b.copy(Bitmap.Config.RGB_565, true);
		Canvas canvas = new Canvas(mutableBitmap);

		canvas.drawBitmap(b, null, targetRect, null);
		return b;
	}

	/**
	 * Opens the URI twice, because the bounds-only decode reads the first stream; the second
	 * stream feeds the real decode. Any exception, including a null bitmap reaching the log call,
	 * ends in a null return, which the callers show as a toast.
	 */
	private Bitmap returnScaledResource(Uri uri, float rotationAngle) {
		Bitmap bitmap =null;
		try{
	
		final BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
		bmpFactoryOptions.inJustDecodeBounds = true;

		InputStream in = getContentResolver().openInputStream(uri);
		bitmap = BitmapFactory.decodeStream(in, null, bmpFactoryOptions);
		in.close();

		bmpFactoryOptions.inSampleSize = calculateInSampleSize(bmpFactoryOptions,
				Scrwidth, Scrheight, rotationAngle);

		Log.v("Original", "Visina "
				+ String.valueOf(bmpFactoryOptions.outHeight) + "Sirina "
				+ String.valueOf(bmpFactoryOptions.outWidth));

		// Example on a 1280 x 720 screen: a 4000 x 3000 photo gives ratios ceil(3000/720) = 5 and
		// ceil(4000/1280) = 4, so 5, which rounds up to 8 and decodes at 500 x 375.
		if (bmpFactoryOptions.outHeight >= Scrheight
				|| bmpFactoryOptions.outWidth >= Scrwidth) {

			if (!isPowerOfTwo(bmpFactoryOptions.inSampleSize))
				bmpFactoryOptions.inSampleSize = (int) Math
						.pow(2, Math.ceil(Math
								.log(bmpFactoryOptions.inSampleSize)
								/ Math.log(2)));
		}

		bmpFactoryOptions.inJustDecodeBounds = false;
		in = getContentResolver().openInputStream(uri);
		bitmap = BitmapFactory.decodeStream(in, null, bmpFactoryOptions);
		in.close();
		Log.v("Prvo ucitavanje bitmape", "Visina " + String.valueOf(bitmap.getHeight()) 
				+ "Sirina "+String.valueOf(bitmap.getWidth()));
		}catch(Exception ex){
			Log.v("ERROR", ex.toString());
			bitmap = null;
		}

		return bitmap;
	}

	/**
	 * Gallery loader: decodes a screen-sized sample, rotates it by the EXIF angle, picks a fit
	 * case, scales it into the box of 0.82 Scrwidth by Scrheight, shows it, keeps it as _Photo,
	 * and leaves centarW/centarH at its centering offset for the caller's translate.
	 */
	void readImage(Uri UriSelectedImagePath) {
		// Gets the correct bitmap for drawing in canvas
		Bitmap bmp = returnScaledResource(UriSelectedImagePath, 0.0f);
		if (bmp == null) {
			Toast.makeText(this, getString(R.string.no_image_support_msg),
					Toast.LENGTH_LONG).show();
			return;
		}
		
		// ====== CHECK FOR EXIF AND ROTATION ANGLE =======>
		int rotationAngle = checkRotationAngle(selectedImagePath);
			
		// ===================== END ==============================>	

		matrix.set(resetMatrix);
		float h = bmp.getHeight();
		float w = bmp.getWidth();
		float W = (float) (Scrwidth*0.82) ;
		float H = Scrheight;
		// This first offset serves only as the rotation pivot; it is recomputed below from the
		// scaled size.
		centarW = W / 2 - Math.abs((W - w) / 2);
		centarH = H / 2 - Math.abs((H - h) / 2);
		
		Log.v("Ekran: ", "Visina " + String.valueOf(Scrheight) + "Sirina "
				+ String.valueOf(Scrwidth));
		
		if(rotationAngle != 0)
		matrix.postRotate(rotationAngle,centarW,centarH);
		Bitmap newbmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
				bmp.getHeight(), matrix, true);
		// The checks run in order and a later match overrides an earlier one. A 720 x 720 bitmap
		// on a 720-high screen first matches case 1, then case 3 (720 <= 1049.6 and height 720),
		// and ends in case 3 with factor 1.
		int _Case = 0;
		// =================== EDGE cases =================================>
		if (newbmp.getWidth() == newbmp.getHeight())
			_Case = 1;

		if (newbmp.getWidth() > (Scrwidth*0.82)
				&& newbmp.getHeight() == Scrheight)
			_Case = 2;

		if (newbmp.getWidth() <= (Scrwidth*0.82)
				&& newbmp.getHeight() == Scrheight)
			_Case = 3;
		// Cases 4 and 5 need the width to equal the double Scrwidth*0.82 exactly, so they can only
		// match when that product is a whole number.
		if (newbmp.getWidth() == Scrwidth*0.82
				&& newbmp.getHeight() > Scrheight)
			_Case = 4;

		if (newbmp.getWidth() == Scrwidth*0.82
				&& newbmp.getHeight() <= Scrheight)
			_Case = 5;

		// =================== END =================================>
		float scaleFactor = calculateFactor(_Case, newbmp);
		Log.v("Pre skaliranja bitmape", "Visina "
				+ String.valueOf(newbmp.getHeight()) + "Sirina "
				+ String.valueOf(newbmp.getWidth()));
		
		// reset drops the rotation, which is already baked into newbmp, so the second createBitmap
		// applies the scale alone.
		matrix.reset();
		matrix.postScale(scaleFactor, scaleFactor);
		Bitmap newbmp1 = Bitmap.createBitmap(newbmp, 0, 0,
				newbmp.getWidth(), newbmp.getHeight(), matrix, true);
		
		Log.v("Posle skaliranja bitmape", "Visina "
				+ String.valueOf(newbmp1.getHeight()) + "Sirina "
				+ String.valueOf(newbmp1.getWidth()));
			
		view.setImageBitmap(newbmp1);
		_Photo = newbmp1;

		// ============ geting the curent position of the picture ========>

		h = newbmp1.getHeight();
		w = newbmp1.getWidth();
		// Centering offset inside the box, e.g. W = 1049.6, H = 720 and a 900 x 720 bitmap give
		// centarW = 74.8, centarH = 0.
		centarW = W / 2 - w / 2;
		centarH = H / 2 - h / 2;
		matrix.reset();
	}

	/**
	 * Camera loader: the same pipeline as readImage(Uri), but the file path is _SelectedImagePath
	 * and the EXIF angle is also passed to returnScaledResource, so the sample size for a 90 or
	 * 270 degree image is computed with its sides swapped.
	 */
	public void readImage() {
		// Gets the correct bitmap for drawing in canvas
		
		// ====== CHECK FOR EXIF AND ROTATION ANGLE =======>
		int orientation = 0;
		ExifInterface exif;
		try {
			exif = new ExifInterface(_SelectedImagePath);

			String string = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
			// A missing orientation tag counts as ORIENTATION_NORMAL, so the angle stays 0.
			int exifOrientation = (string != null) ? Integer.parseInt(string)
					: ExifInterface.ORIENTATION_NORMAL;

			if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90)
				orientation = 90;
			if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180)
				orientation = 180;
			if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270)
				orientation = 270;

		} catch (IOException e) {

			e.printStackTrace();
		}
		// ===================== END ==============================>	
		Log.v("Ekran: ", "Visina " + String.valueOf(Scrheight) + "Sirina "
				+ String.valueOf(Scrwidth));
		Uri uri = Uri.fromFile(new File(_SelectedImagePath));
		Bitmap bmp = returnScaledResource(uri,orientation);
		if (bmp == null) {
			Toast.makeText(this, getString(R.string.no_image_support_msg),
					Toast.LENGTH_LONG).show();
			return;
		}
		int _Case = 0;
		matrix.set(resetMatrix);
		float W = (float) (Scrwidth*0.82) ;
		float H = Scrheight;
		float h = bmp.getHeight();
		float w = bmp.getWidth();
		// These locals shadow the centarW/centarH fields and serve only as the rotation pivot; the
		// final offsets go to centarWcamera/centarHcamera.
		float centarW = W / 2 - Math.abs((W - w) / 2);
		float centarH = H / 2 - Math.abs((H - h) / 2);
		Log.v("Rotation angle", String.valueOf(orientation));
		Log.v("Vracen iz returnScaledResource ", "Visina " + String.valueOf(bmp.getHeight()) + "Sirina "
				+ String.valueOf(bmp.getWidth()));
		if(orientation != 0)
		matrix.postRotate(orientation, centarW, centarH);
		Bitmap newbmp = Bitmap.createBitmap(bmp, 0, 0, 
				bmp.getWidth(), bmp.getHeight(), matrix, true);

		// =================== EDGE CASES =================================>
		if (newbmp.getWidth() == newbmp.getHeight())
			_Case = 1;

		if (newbmp.getWidth() > Scrwidth*0.82
				&& newbmp.getHeight() == Scrheight)
			_Case = 2;
		if (newbmp.getWidth() <= Scrwidth*0.82
				&& newbmp.getHeight() == Scrheight)
			_Case = 3;
		if (newbmp.getWidth() == Scrwidth*0.82
				&& newbmp.getHeight() > Scrheight)
			_Case = 4;
		if (newbmp.getWidth() == Scrwidth*0.82
				&& newbmp.getHeight() <= Scrheight)
			_Case = 5;

		// =================== END =================================>
		Log.v("Case je ", String.valueOf(_Case));
		float scaleFactor = calculateFactor(_Case, newbmp);
		Log.v("Pre skaliranja bitmape", "Visina " + String.valueOf(newbmp.getHeight()) 
				+"Sirina "+ String.valueOf(newbmp.getWidth()));
		matrix.reset();
		matrix.postScale(scaleFactor, scaleFactor);
		Log.v("Skalira se za", String.valueOf(scaleFactor));
		Bitmap newbmp1 = Bitmap.createBitmap(newbmp, 0, 0,
				newbmp.getWidth(), newbmp.getHeight(), matrix, true);
		Log.v("Posle skaliranja bitmape", "Visina "
				+ String.valueOf(newbmp1.getHeight()) + "Sirina "
				+ String.valueOf(newbmp1.getWidth()));
			
		view.setImageBitmap(newbmp1);
		_Photo = newbmp1;

		// ============ geting the curent position of the picture ========>

		w = newbmp1.getWidth();
		h = newbmp1.getHeight();
		centarWcamera = W / 2 - w / 2;
		centarHcamera = H / 2 - h / 2;

		matrix.reset();
	}
	/**
	 * Frame loader: decodes resource f at screen size, fits it with the same cases as the photo,
	 * and sets it as viewFrame's background. It overwrites centarW/centarH, the fields the gallery
	 * path uses for the photo.
	 */
	void readImage(int f) {
		Bitmap bmp = decodeSampledBitmapFromRes(f, Scrwidth, Scrheight, 0.0f);
		// m starts as identity, so the first createBitmap is a same-size copy and only the second
		// one scales.
		Matrix m = new Matrix();
		float h = bmp.getHeight();
		float w = bmp.getWidth();
		float W = (float) (Scrwidth*0.82) ;
		float H = Scrheight;
		centarW = W / 2 - Math.abs((W - w) / 2);
		centarH = H / 2 - Math.abs((H - h) / 2);
		Bitmap newbmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
				bmp.getHeight(), m, true);
		int _Case = 0;
		if (newbmp.getWidth() == newbmp.getHeight())
			_Case = 1;

		if (newbmp.getWidth() > Scrwidth*0.82
				&& newbmp.getHeight() == Scrheight)
			_Case = 2;

		if (newbmp.getWidth() <= Scrwidth*0.82
				&& newbmp.getHeight() == Scrheight)
			_Case = 3;
		if (newbmp.getWidth() == Scrwidth*0.82
				&& newbmp.getHeight() > Scrheight)
			_Case = 4;

		if (newbmp.getWidth() == Scrwidth*0.82
				&& newbmp.getHeight() <= Scrheight)
			_Case = 5;
		float scaleFactor = calculateFactor(_Case, newbmp);

		m.reset();
		m.postScale(scaleFactor, scaleFactor);
		Bitmap newbmp1 = Bitmap.createBitmap(newbmp, 0, 0,
				newbmp.getWidth(), newbmp.getHeight(), m, true);
		viewFrame.setBackgroundDrawable(new BitmapDrawable(newbmp1));

		// ============ geting the curent position of the frame ========>

		h = newbmp1.getHeight();
		w = newbmp1.getWidth();
		centarW = W / 2 - w / 2;
		centarH = H / 2 - h / 2;

		m.reset();
	}

	/**
	 * Maps a fit case to a uniform scale. Cases 1 and 4 fit the height, case 2 fits the width of
	 * the box, and cases 3 and 5 keep the size. The default branch shrinks to the box width if the
	 * bitmap is wider, or to Scrheight if it is taller; otherwise it grows by the smaller ratio
	 * until one side touches. Example: 500 x 375 in 1049.6 x 720 gives min(2.099, 1.92) = 1.92, so
	 * 960 x 720.
	 */
	private float calculateFactor(int c, Bitmap newbmp) {
		float scaleFactor = 1;
		switch (c) {
		case 1:
			scaleFactor = (float) Scrheight / newbmp.getHeight();
			break;
		case 2:
			scaleFactor = (float) ((Scrwidth*0.82) / newbmp.getWidth());
			break;
		case 3:
			break;
		case 4:
			scaleFactor = (float) Scrheight / newbmp.getHeight();
			break;
		case 5:
			break;
		default:

			Log.v("Visina ekrana je", String.valueOf(Scrheight));
			if (newbmp.getWidth() > Scrwidth*0.82) {
				Log.v("GetScaleFactor",
						"sirina veca od visine bmp i sirine ekrana");
				
				scaleFactor = (float) ((Scrwidth*0.82) / newbmp.getWidth());
			} else if (newbmp.getHeight() > Scrheight) {// visina je veca od
														// sirine bmpa i visine
														// ekrana
				
				Log.v("GetScaleFactor drugi uslov",
						"visina" + String.valueOf(newbmp.getHeight())
								+ "veca od sirine bmp i visine ekrana");
				Log.v("GetScaleFactor",String.valueOf(Scrheight/newbmp.getHeight()));
				scaleFactor = (float) Scrheight / newbmp.getHeight();

			} else {
				Log.v("GetScaleFactor", "ostalo");
				scaleFactor = Math
						.min((float) (Scrwidth * 0.82) / newbmp.getWidth(),
								(float) Scrheight / newbmp.getHeight());
			}
		}
		return scaleFactor;
	}

	/**
	 * Turns the EXIF orientation into degrees: only the ROTATE_90, ROTATE_180 and ROTATE_270 tags
	 * give 90, 180 or 270, and every other value, a missing tag or an IOException gives 0.
	 */
	protected int checkRotationAngle(String pathPic) {
		int orientation = 0;
		ExifInterface exif;
		try {
			exif = new ExifInterface(pathPic);

			String string = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
			int exifOrientation = (string != null) ? Integer.parseInt(string)
					: ExifInterface.ORIENTATION_NORMAL;

			if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90)
				orientation = 90;
			if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180)
				orientation = 180;
			if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270)
				orientation = 270;
			Log.v("WIDHH", "ImageWidth");

			Log.v("Lenght", "ImageLength");

		} catch (IOException e) {

			e.printStackTrace();
		}
		return orientation;
	}

	/**
	 * Same two-pass sampled decode as decodeSampledBitmapFromRes, but from a file, with the angle
	 * fixed at 0. The camera result only uses its return to check that the file decodes; null
	 * means it did not.
	 */
	public Bitmap decodeSampledBitmapFromFile(File img, int reqWidth,
			int reqHeight) {

		// Raw height and width of image
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(img.getAbsolutePath(), options);

		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight, 0);

		int scale = calculateInSampleSize(options, reqWidth, reqHeight, 0);

		if (options.outHeight > reqHeight || options.outWidth > reqWidth) {

			if (!isPowerOfTwo(scale)) {
				options.inSampleSize = (int) Math.pow(2, Math.ceil(Math
						.log(scale) / Math.log(2)));
			}
		}

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		Bitmap b = BitmapFactory.decodeFile(img.getAbsolutePath(), options);

		if (b != null) {
			RectF targetRect = new RectF(viewFrame.getLeft(),
					viewFrame.getTop(), viewFrame.getRight(),
					viewFrame.getBottom());
			Bitmap mutableBitmap = b.copy(Bitmap.Config.ARGB_8888, true);
			Canvas canvas = new Canvas(mutableBitmap);

			canvas.drawBitmap(b, null, targetRect, null);
		}
		return b;
	}

	/**
	 * Divides out factors of two: 8 goes 4, 2, 1 and is true; 6 stops at 3 and is false. 1 is
	 * true, and 0 or negative values skip the loop and are false.
	 */
	public boolean isPowerOfTwo(int x) {
		while (((x % 2) == 0) && x > 1)
			x /= 2;
		return (x == 1);
	}

	/**
	 * Returns 1 when the source already fits; otherwise it returns the larger of the two
	 * rounded-up side ratios, so both sides fit after sampling. For a landscape source with angle
	 * 90 or 270, the width is compared with reqHeight and the height with reqWidth, because
	 * rotation swaps them: 4000 x 3000 at 90 degrees against 1280 x 720 gives max(ceil(4000/720) =
	 * 6, ceil(3000/1280) = 3) = 6.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight, float angle) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			
			if (height < width
					&& (angle == 90 || angle == 270)) {
				
				int heightRatio = (int) Math.ceil((float) width
						/ (float) reqHeight);
				int widthRatio = (int) Math.ceil((float) height
						/ (float) reqWidth);

				if (heightRatio > widthRatio)
					inSampleSize = heightRatio;
				else
					inSampleSize = widthRatio;

			} else if (height > width) {
				
				// Calculate ratios of height and width to requested height and
				// width
				int heightRatio = (int) Math.ceil((float) height
						/ (float) reqHeight);
				int widthRatio = (int) Math.ceil((float) width
						/ (float) reqWidth);
				// Choose the larger ratio so both dimensions fit within the
				// requested height and width.
				if (heightRatio > widthRatio)
					inSampleSize = heightRatio;
				else
					inSampleSize = widthRatio;
			} else {
				int heightRatio = (int) Math.ceil((float) height
						/ (float) reqHeight);
				int widthRatio = (int) Math.ceil((float) width
						/ (float) reqWidth);

				if (heightRatio > widthRatio)
					inSampleSize = heightRatio;
				else
					inSampleSize = widthRatio;

			}
		}
		return inSampleSize;
	}

	private void setPic(int requestCode) {
		if (requestCode == 0) {

			view.setImageBitmap(Global.bmp);

		} else

			view.setImageBitmap(Global.bmp);

	}
	/**
	 * An interstitial is shown on every seventh button or item tap. The counter resets only when
	 * the ad is actually shown, so if no ad is loaded at the seventh tap it fires at the first
	 * later tap on which one is.
	 */
	public void opali(){
		brojacZaReklame++;
		if(brojacZaReklame >= 7){
		    if (interstitial != null && interstitial.isLoaded())
		    {
		    	interstitial.show();
		    	brojacZaReklame = 0;
		    }
    
		}
	}
	@Override
	public void onClick(View v) {
		// Every button tap counts toward the seventh-tap interstitial before the button's own
		// action runs.
		opali();
		switch (v.getId()) {
			
		case R.id.buttonFilters:
			// Opening the filter strip closes the frame strip if it is showing; closing it touches
			// only the filter strip.
			if (!filter_on) {// filters nisu ukljuceni
				filters.setBackgroundResource(R.drawable.filters_on);
				filter_on = true;
				frame_on = false;
				filtersScroll.startAnimation(ulaz);
				filtersScroll.setVisibility(View.VISIBLE);
				if (traka_scroll.getVisibility() == View.VISIBLE) {
					// ukljuceni su frejmovi
					traka_scroll.startAnimation(izlaz);
					traka_scroll.setVisibility(View.INVISIBLE);
					frames.setBackgroundResource(R.drawable.frames_off);

				}

			} else {
				// uklanjaju se filteri
				filters.setBackgroundResource(R.drawable.filters_off);
				filter_on = false;
				filtersScroll.startAnimation(izlaz);
				filtersScroll.setVisibility(View.INVISIBLE);
			}

			break;

		case R.id.buttonShare:
			// ======= SHARE FUNCTIONALITY =========>

			traka_scroll.setVisibility(View.INVISIBLE);
			filtersScroll.setVisibility(View.INVISIBLE);
			frames.setBackgroundResource(R.drawable.frames_off);
			filters.setBackgroundResource(R.drawable.filters_off);
			frame_on = false;
			filter_on = false;
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.quote));
			final EditText input = new EditText(this);
			builder.setView(input);
			builder.setMessage("Enter your post text:")
					.setCancelable(true)

					.setPositiveButton(
							"Twitter",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {

									// ===== TWITTER
									// ==============>
									if (IsTwitterInstalled() == true) {
										Global._FbText = input.getText()
												.toString();
										// SavePic must run before share, because it writes the
										// current picture and sets selectedImagePathTw, which
										// share attaches.
										SavePic();
										share("twi", selectedImagePathTw);
									} else
										Info();

									// =============== END =============>

								}
							})
					.setNegativeButton("Facebook",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {

									// =============== FACEBOOK
									// ============>
									Global._FbText = input.getText().toString();

									ShareFB();

									// =============== END =============>
								}
							});

			AlertDialog alert = builder.create();
			alert.show();
			// ==================== END ===========================>

			break;

		case R.id.buttonFrames:

			// Mirror of the filter toggle: opening frames closes the filter strip if it is
			// visible.
			if (!frame_on) {
				// Dodaje se frejm
				frames.setBackgroundResource(R.drawable.frames_on);
				frame_on = true;
				filter_on = false;
				traka_scroll.startAnimation(ulaz);
				traka_scroll.setVisibility(View.VISIBLE);
				if (filtersScroll.getVisibility() == View.VISIBLE) {
					// ukljuceni su filteri
					filtersScroll.startAnimation(izlaz);
					filtersScroll.setVisibility(View.INVISIBLE);
					filters.setBackgroundResource(R.drawable.filters_off);
				}

			} else {
				// uklanjaju se frejmovi
				frames.setBackgroundResource(R.drawable.frames_off);
				frame_on = false;
				traka_scroll.startAnimation(izlaz);
				traka_scroll.setVisibility(View.INVISIBLE);

			}
			break;

		case R.id.buttonCamera:
			if (Home.hasCamera(this)) {

				Intent cameraIntent = new Intent(
						android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

				try {
					// The output file is created first and its path kept in _SelectedImagePath,
					// since the camera writes to EXTRA_OUTPUT and request code 0 routes the result
					// to the camera branch of onActivityResult. On IOException the camera is not
					// launched.
					File f = setUpPhotoFile();

					_SelectedImagePath = f.getAbsolutePath();
					cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(f));

					startActivityForResult(cameraIntent, 0);

				} catch (IOException e) {
					e.printStackTrace();
				}

			} else
				Toast.makeText(this, getString(R.string.no_camera),
						Toast.LENGTH_SHORT).show();
			break;
		case R.id.buttonGallery:
			
			// Clears the stored start angle and closes the frame strip; request code 1 sends the
			// pick result to the gallery branch.
			d = 0f;
			if (frame_on)
				traka_scroll.startAnimation(izlaz);
			traka_scroll.setVisibility(View.INVISIBLE);
			frames.setBackgroundResource(R.drawable.frames_off);
			frame_on = false;
			filter_on = false;

			Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			photoPickerIntent.setType("image/*");
			System.gc();
			startActivityForResult(photoPickerIntent, 1);

			break;
		case R.id.buttonSave:
			traka_scroll.setVisibility(View.INVISIBLE);
			frames.setBackgroundResource(R.drawable.frames_off);
			filtersScroll.setVisibility(View.INVISIBLE);
			filters.setBackgroundResource(R.drawable.filters_off);
			frame_on = false;
			filter_on = false;
			Home._Counter++;

			// Save shows the interstitial directly, besides the count kept by opali above.
			if (interstitial.isLoaded()) {
				Log.v("googleAds", " Reklama loaded");
				interstitial.show();
			} else {
				Log.v("googleAds", " Reklama failed to load ");
			}

			SavePic();
			break;

		}

	}

	/**
	 * Builds one ACTION_SEND image/jpeg intent for each installed activity whose package or class
	 * name contains nameApp. The first becomes the chooser's target and the rest go in as
	 * EXTRA_INITIAL_INTENTS. remove(0) needs at least one match, which the Twitter flow ensures by
	 * calling IsTwitterInstalled with the same "twi" test first.
	 */
	private void share(String nameApp, String imagePath) {
		List<Intent> targetedShareIntents = new ArrayList<Intent>();
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("image/jpeg");
		List<ResolveInfo> resInfo = getPackageManager()
				.queryIntentActivities(share, 0);
		if (!resInfo.isEmpty()) {
			for (ResolveInfo info : resInfo) {
				Intent targetedShare = new Intent(
						android.content.Intent.ACTION_SEND);
				targetedShare.setType("image/jpeg"); // put here your mime type
				if (info.activityInfo.packageName.toLowerCase()
						.contains(nameApp)
						|| info.activityInfo.name.toLowerCase().contains(
								nameApp)) {
					targetedShare.putExtra(Intent.EXTRA_TEXT, Global._FbText);
					targetedShare.putExtra(
							Intent.EXTRA_STREAM,
							Uri.fromFile(new File(imagePath)));
					targetedShare.setPackage(info.activityInfo.packageName);
					targetedShareIntents.add(targetedShare);
				}
			}
			Intent chooserIntent = Intent.createChooser(targetedShareIntents
					.remove(0), "Select app to share");
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
					targetedShareIntents.toArray(new Parcelable[]{}));
			// Marks a pending share so onResume shows the interstitial when the user returns.
			requestCode = FRAME;
			startActivity(chooserIntent);
		}
	}

	/**
	 * True when any activity that handles an image/jpeg SEND has "twi" in its package or class
	 * name; only this boolean is returned.
	 */
	boolean IsTwitterInstalled() {
		boolean twitter = false;
		List<Intent> targetedShareIntents = new ArrayList<Intent>();
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("image/jpeg");
		List<ResolveInfo> resInfo = getPackageManager()
				.queryIntentActivities(share, 0);

		for (ResolveInfo info : resInfo) {
			Intent targetedShare = new Intent(
					android.content.Intent.ACTION_SEND);
			targetedShare.setType("image/jpeg"); // put here your mime type
			if (info.activityInfo.packageName.toLowerCase().contains("twi")
					|| info.activityInfo.name.toLowerCase().contains("twi")) {
				targetedShare
						.putExtra(Intent.EXTRA_TEXT, "Checkout my new photo! :) ");
				targetedShare.setPackage(info.activityInfo.packageName);
				targetedShareIntents.add(targetedShare);
				twitter = true;

			}
		}

		return twitter;
	}

	/**
	 * Captures the Picture layout as one bitmap (photo plus frame) and hands it to FacebookHelper
	 * to share.
	 */
	private void ShareFB() {
		traka_scroll.setVisibility(View.INVISIBLE);
		if (traka_scroll.getVisibility() == View.INVISIBLE) {

			traka_scroll.setVisibility(View.INVISIBLE);
			fb = new FacebookHelper(this, getViewBitmap(Picture));
			fb.share();

		} else {

			fb = new FacebookHelper(this, getViewBitmap(Picture));
			fb.share();
		}

	}

	void Info() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("You need to install Tweeter app")
				.setCancelable(true)

				.setNegativeButton("OK",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Gesture state machine on the photo view. One finger drags and a second finger more than 10
	 * px away switches to pinch-zoom with rotation; lifting any finger returns to NONE. Returning
	 * true consumes each event, so the later MOVE and UP events keep coming to this view.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;

		// ACTION_MASK removes the pointer-index bits, so a second finger going down or up matches
		// whichever pointer it is.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:

			// Touching the photo closes an open frame strip.
			if (frame_on == true) {
				traka_scroll.startAnimation(izlaz);
				traka_scroll.setVisibility(View.INVISIBLE);
				frames.setBackgroundResource(R.drawable.frames_off);
				frame_on = false;
			}

			savedMatrix.set(matrix);
			Log.d(TAG, "mode=DRAG");
			mode = DRAG;
			start.set((int) event.getX(), (int) event.getY());
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			Log.d(TAG, "oldDist=" + oldDist);
			// Fingers 10 px apart or closer give an unstable ratio, so the mode stays DRAG.
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				midPoint(mid, event);
				mode = ZOOM;
				Log.d(TAG, "mode=ZOOM");
				lastEvent = new float[4];
				lastEvent[0] = event.getX(0);
				lastEvent[1] = event.getX(1);
				lastEvent[2] = event.getY(0);
				lastEvent[3] = event.getY(1);
				d = rotation(event);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			if (mode == FRAME) {
				IdSelectedMinFrame = view.getId();

				readImage(getResources().getIdentifier(
						"big_frame_" + view.getId(), "drawable",
						getPackageName()));
			}
			mode = NONE;

			Log.d(TAG, "mode=NONE");
			break;
		case MotionEvent.ACTION_MOVE:

			if (mode == DRAG) {
				// The offset is the total movement since ACTION_DOWN, applied to the saved matrix.
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - start.x, event.getY()
						- start.y);
			} else if (mode == ZOOM && event.getPointerCount() == 2) {
				float newDist = spacing(event);
				Log.d(TAG, "newDist=" + newDist);
				if (newDist > 10f) {
					matrix.set(savedMatrix);
					float scale = (newDist / oldDist);
					// Scales about the finger midpoint taken at pointer-down.
					matrix.postScale(scale, scale, mid.x, mid.y);
				}
				if (lastEvent != null) {
					newRot = rotation(event);
					// Relative rotation: 30 degrees at the start and 45 now rotate by 15, about
					// the view's center rather than the finger midpoint.
					float r = newRot - d;
					matrix.postRotate(r, view.getMeasuredWidth() / 2, view
							.getMeasuredHeight() / 2);
				}
			} else if (mode == FRAME) {
				if (event.getX() - start.x > 10 && event.getY() - start.y > 5)
					mode = SCROLL;
			}
			break;
		}
		// The matrix is applied after every event, including DOWN and UP.
		view.setImageMatrix(matrix);
		return true;
	}

	/**
	 * Angle of the vector from pointer 1 to pointer 0, from atan2, in degrees in the range -180 to
	 * 180.
	 */
	private float rotation(MotionEvent event) {
		double delta_x = (event.getX(0) - event.getX(1));
		double delta_y = (event.getY(0) - event.getY(1));
		double radians = Math.atan2(delta_y, delta_x);
		return (float) Math.toDegrees(radians);
	}

	/** Determine the space between the first two fingers */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/** Calculate the mid point of the first two fingers */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * Writes the captured Picture layout as a quality-100 JPEG named from the current
	 * milliseconds, so each save makes a new file. It passes the file to SingleMediaScanner,
	 * records its path for the Twitter share, and recycles the capture after it is written.
	 * IOException is only printed.
	 */
	private void SavePic() {
		
		File f = Global.mAlbumStorageDirFactory
				.getAlbumStorageDir(getString(R.string.app_name));
		if (!f.exists())
			f.mkdirs();
		Bitmap bitmap = getViewBitmap(Picture); // bitmap je toncno to sto sam
												// zahtevao
		FileIO files = new AndroidFileIO(this);
		try {
			String name = "PhotoFrame_"+String.valueOf(System.currentTimeMillis())+".jpg";

			OutputStream outStream = files.writeFile(name);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
			outStream.flush();
			outStream.close();
			SingleMediaScanner scanner = new SingleMediaScanner(this, files.returnFile(name), Global.mCurrentPhotoPath);
			Toast.makeText(this, "Image saved!", Toast.LENGTH_SHORT).show();
			selectedImagePathTw = files.returnFile(name).getAbsolutePath();
			bitmap.recycle();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Takes a view's drawing cache as a standalone bitmap. Caching is turned on and the cache
	 * background set to 0 for the capture, and the view's own settings are put back afterwards.
	 * Returns null if no cache could be built.
	 */
	private Bitmap getViewBitmap(View v) {
		v.clearFocus();
		v.setPressed(false);

		boolean willNotCache = v.willNotCacheDrawing();
		v.setWillNotCacheDrawing(false);

		int color = v.getDrawingCacheBackgroundColor();
		v.setDrawingCacheBackgroundColor(0);

		// A cache built with another background colour is dropped, so the rebuild uses background
		// 0.
		if (color != 0) {
			v.destroyDrawingCache();
		}
		v.buildDrawingCache();
		Bitmap cacheBitmap = v.getDrawingCache();
		if (cacheBitmap == null) {
			return null;
		}
		// Copies the cache before it is destroyed below, so the returned bitmap stays valid.
		Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

		// Restore the view
		v.destroyDrawingCache();
		v.setWillNotCacheDrawing(willNotCache);
		v.setDrawingCacheBackgroundColor(color);

		return bitmap;
	}

	/**
	 * Records the new file's path in Global.mCurrentPhotoPath, which handleBigCameraPhoto later
	 * sends to the media scanner.
	 */
	private File setUpPhotoFile() throws IOException {

		File f = createImageFile();
		Global.mCurrentPhotoPath = f.getAbsolutePath();
		return f;
	}

	private File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		String imageFileName = JPEG_FILE_PREFIX + timeStamp + "_";
		File albumF = getAlbumDir();

		Global.AlbumPath = getAlbumDir();
		File imageF = File.createTempFile(imageFileName, JPEG_FILE_SUFFIX,
				albumF);
		return imageF;
	}

	private static final String JPEG_FILE_PREFIX = "IMG_";
	private static final String JPEG_FILE_SUFFIX = ".jpg";

	/**
	 * Returns null when external storage is not mounted or the album directory can neither be
	 * created nor found; mkdirs is also false for a directory that already exists, hence the
	 * exists() check.
	 */
	private File getAlbumDir() {
		File storageDir = null;

		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {

			storageDir = Global.mAlbumStorageDirFactory
					.getAlbumStorageDir(getAlbumName());

			if (storageDir != null) {
				if (!storageDir.mkdirs()) {
					if (!storageDir.exists()) {
						Log.d("CameraSample", "failed to create directory");
						return null;
					}
				}
			}

		} else {
			Log.v(getString(R.string.app_name),
					"External storage is not mounted READ/WRITE.");
		}

		return storageDir;
	}

	private String getAlbumName() {
		return getString(R.string.app_name);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only RESULT_OK results load an image; the FacebookHelper forward at the end runs for
		// every result.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK)
			switch (requestCode) {
			case 0:
				Toast.makeText(
						getApplicationContext(),
						getResources().getString(R.string.reorder_scanning),
						Toast.LENGTH_LONG).show();

				// Adds the camera file to the media index before it is decoded.
				handleBigCameraPhoto();
				File imgFile = new File(_SelectedImagePath);
				int orientation = 0;
				ExifInterface exif;
				try {
					exif = new ExifInterface(selectedImagePath);

					String string = exif
							.getAttribute(ExifInterface.TAG_ORIENTATION);
					orientation = (string != null) ? Integer.parseInt(string)
							: ExifInterface.ORIENTATION_NORMAL;

				} catch (IOException e) {

					e.printStackTrace();
				}
				// This decode only tests that the file is a readable image; readImage() then
				// decodes it again with the EXIF rotation and sets the camera offsets used below.
				Bitmap myBitmap = decodeSampledBitmapFromFile(imgFile,
						Scrwidth, Scrheight);

				if (myBitmap != null) {

					readImage();
					matrix.set(resetMatrix);
					matrix.postTranslate(centarWcamera, centarHcamera);

					view.setImageMatrix(matrix);

				} else {
					Toast.makeText(this,
							getString(R.string.no_image_support_msg),
							Toast.LENGTH_LONG).show();
				}
				break;
			case 1:

				chosenImageUri = data.getData();
				try {
					// Resolves the content URI to a file path, since the EXIF read and the URL
					// check need a path string. A null cursor or an empty result throws, and the
					// catch below shows the toast.
					selectedImagePath = getPath(chosenImageUri);
					if (checkIfImageIsURL(selectedImagePath) == false) {
						File temp = new File(selectedImagePath);

						int orientation2 = 0;
						ExifInterface exif2;

						try {
							exif2 = new ExifInterface(selectedImagePath);
							String string2 = exif2
									.getAttribute(ExifInterface.TAG_ORIENTATION);
							orientation2 = (string2 != null) ? Integer
									.parseInt(string2)
									: ExifInterface.ORIENTATION_NORMAL;

						} catch (IOException e) {
							e.printStackTrace();
						}

						readImage(chosenImageUri);
						matrix.set(resetMatrix);
						matrix.postTranslate(centarW, centarH);

						view.setImageMatrix(matrix);
					} else {
						Toast.makeText(this,
								getString(R.string.no_image_support_msg),
								Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this,
							getString(R.string.no_image_support_msg),
							Toast.LENGTH_LONG).show();
				}

				break;
			default:
				break;
			}

		if (fb != null)
			fb.onActivityRes(requestCode, resultCode, data);
	}

	/**
	 * Reads the MediaStore DATA column of the first row for the URI; with no rows, getString
	 * throws instead of returning null.
	 */
	public String getPath(final Uri uri) {

		String location = null;
		String[] CONTENT = {MediaStore.Images.Media.DATA};

		Cursor cursor = managedQuery(uri, CONTENT, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();

		location = cursor.getString(column_index);

		return location;
	}

	private void handleBigCameraPhoto() {

		// Null when no camera file was set up, so no scan is requested.
		if (Global.mCurrentPhotoPath != null) {
			galleryAddPic();

		}

	}

	/**
	 * Broadcasts a single-file media scan so the new camera photo shows up in gallery apps.
	 */
	private void galleryAddPic() {
		Intent mediaScanIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File f = new File(Global.mCurrentPhotoPath);
		Uri contentUri = Uri.fromFile(f);
		mediaScanIntent.setData(contentUri);
		this.sendBroadcast(mediaScanIntent);
	}

	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

	private int selectionMode = DRAG;

	/**
	 * Both strips share this listener, and the choice between them is made by traka_scroll's
	 * visibility, not by parent. A frame at position 0 loads big_frame_1; a filter position runs
	 * off the UI thread.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		opali();
		if (traka_scroll.getVisibility() == View.VISIBLE) {
			// cuvanje trenutne selekcije u IdSelectedMinFrame
			selectionMode = NONE;
			readImage(getResources().getIdentifier("big_frame_" + (pos + 1),
					"drawable", getPackageName()));

			IdSelectedMinFrame = pos + 1;
		} else {
			selectionMode = DRAG;
			new FilteringImage(this).execute(pos);
		}
	}

	/**
	 * Draws the source through a saturation-0 colour matrix into a new ARGB_8888 bitmap of the
	 * same size; the source is left unchanged.
	 */
	public static Bitmap changeToGray(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();

		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		Paint p = new Paint();
		p.setAntiAlias(true);
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0);
		ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
		p.setColorFilter(f);
		c.drawBitmap(bitmap, 0, 0, p);

		return b;
	}

	/**
	 * Runs on the background thread of FilteringImage. Position 0 and any unknown id return _Photo
	 * itself rather than a copy; every other id builds its result from _Photo.
	 */
	public Bitmap setFilter(int filterId) {
		Bitmap filtered = null;
		switch (filterId) {
		case 0:
			filtered = _Photo;
			break;
		case 1:
			filtered = changeToGray(_Photo);
			break;
		case 2:
			filtered = ImageFilters.createContrast(_Photo, 80);
			break;
		case 3:
			filtered = BitmapFilter.changeStyle(_Photo, 17);
			break;
		case 4:
			filtered = ImageFilters.blurWithFilter(_Photo);
			break;
		case 5:
			filtered = ImageFilters.changeToOld(_Photo);
			break;
		case 6:
			filtered = ImageFilters.doColorFilter(_Photo, 0.5, 0.5, 0.5);
			break;

		case 7:
			filtered = ImageFilters.doGamma(_Photo, 0.6, 0.6, 0.6);
			break;

		case 8:
			filtered = ImageFilters.fastblur(_Photo, 5);
			break;
		case 9:
			filtered = ImageFilters.applyShadingFilter(_Photo, getResources()
					.getColor(R.color.Black));
			break;
		case 10:
			filtered = ImageFilters.applyShadingFilter(_Photo, getResources()
					.getColor(R.color.Coral));
			break;
		case 11:
			filtered = ImageFilters.applyShadingFilter(_Photo, getResources()
					.getColor(R.color.DarkBlue));
			break;
		case 12:
			filtered = ImageFilters.applyShadingFilter(_Photo, getResources()
					.getColor(R.color.Green));
			break;
		case 13:
			filtered = ImageFilters.applyShadingFilter(_Photo, getResources()
					.getColor(R.color.Yellow));
			break;
		case 14:
			filtered = ImageFilters.boost(_Photo, 2, 0.5f);
			break;
		case 15:
			filtered = ImageFilters.tintImage(_Photo, 50);
			break;
		case 16:
			filtered = ImageFilters.boost(_Photo, 3, 6.7f);
			break;

		case 17:
			filtered = ImageFilters.createSepiaToningEffect(_Photo, 1, 100,
					80, 200);
			break;

		case 18:
			filtered = ImageFilters.applySnowEffect(_Photo);
			break;
		case 19:
			filtered = ImageFilters.applyBlackFilter(_Photo);
			break;
		case 20:
			filtered = BitmapFilter.changeStyle(_Photo, 7);
			break;
		default:
			filtered = _Photo;
			break;
		}// end switch
		return filtered;
	}

	private EffectContext mEffectContext;

	/**
	 * Shows a non-cancelable progress dialog on the UI thread, runs setFilter in the background,
	 * then puts the result in the photo view and dismisses the dialog back on the UI thread. The
	 * result is not written to _Photo.
	 */
	private class FilteringImage extends AsyncTask<Integer, Void, String> {

		Bitmap b;
		Context context;

		public FilteringImage(Context con) {
			context = con;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(context);
			pDialog.setMessage("Processing...");
			pDialog.setCancelable(false);
			pDialog.setIndeterminate(true);
			pDialog.show();

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			view.setImageBitmap(b);

			if (pDialog != null) {
				if (pDialog.isShowing()) {

					pDialog.dismiss();
				}
				pDialog = null;
			}
			b = null;
		}

		@Override
		protected String doInBackground(Integer... params) {
			// b is written in the background and read in onPostExecute, which AsyncTask runs after
			// doInBackground returns.
			b = setFilter(params[0]);
			return null;
		}

	}
	
	/**
	 * Static, so it can be called without an instance; it shows the static interstitial only if
	 * one has finished loading.
	 */
	public static void opaliReklamuNakonFbShare(){
		Home._Counter++;

		if (interstitial.isLoaded()) {
			Log.v("googleAds", " Reklama loaded");
			interstitial.show();
		} else {
			Log.v("googleAds", " Reklama failed to load ");
		}
	}
}
