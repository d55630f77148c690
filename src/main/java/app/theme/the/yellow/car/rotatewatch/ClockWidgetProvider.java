/*
 * Draws a clock widget into one reused bitmap and pushes it to every instance of this provider
 * through AppWidgetManager. All state is static and shared between calls: the cached bitmap and
 * canvas, the click intent, the last seen location and the weather LoadState. A refresh runs
 * buildViews, which compares the saved location with the last one, then buildLayout, which sets
 * time and date formats, may start a weather load and renders the bitmap, and finally applyViews.
 * loadWeather marks LOADDING before anything else so that nested builds cannot start a second
 * load.
 */
package app.theme.the.yellow.car.rotatewatch;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.RemoteViews;

import app.theme.weather.pref.WeatherLocationPreference;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.WeatherConfig;
import com.survivingwithandroid.weather.lib.exception.LocationProviderNotFoundException;
import com.survivingwithandroid.weather.lib.request.WeatherRequest;

import java.util.Locale;

import app.theme.callbacks.PrimaryWeatherCityListener;
import app.theme.callbacks.PrimaryWeatherCurrentListener;
import app.theme.callbacks.PrimaryWeatherForecastListener;
import app.theme.callbacks.DimenUtils;
import app.theme.callbacks.FontLoader;
import app.theme.callbacks.LocationHelper;
import app.theme.callbacks.PendingIntentFactory;
import app.theme.callbacks.WeatherFormatter;
import app.theme.callbacks.WeatherManager;
import app.theme.callbacks.WidgetCounter;

public class ClockWidgetProvider extends AppWidgetProvider {

	
	private static final float baseWidth  = DimenUtils.scale(1080f);
	private static final float baseHeight = DimenUtils.scale(786f);
	
	private static final float designHeight = DimenUtils.scale(786f);
	
	/**
	 * Each size grows by 20% only when screenSize() passes its own threshold, 1080 here and 1920
	 * on the next line. For example, with scale returning its input and screenSize() at 1080, both
	 * stay 786, so heightRatio is 1 and widthRatio is 786/1080.
	 */
	private static final float scaledWidth  = DimenUtils.screenSize() > 1080 ? baseHeight * 120f / 100f : baseHeight;
	private static final float scaledHeight = DimenUtils.screenSize() > 1920 ? designHeight * 120f / 100f : designHeight;

	private static final float heightRatio = scaledHeight / scaledWidth;	// 固定布局的长宽比
	private static final float widthRatio = scaledWidth / baseWidth;		// 小部件动态宽高缩放比率 = 基本宽度/基本尺寸

	private static final int widgetWidth = Math.min((int)(DimenUtils.screenSize() * widthRatio), (int)scaledWidth);		// 不超过基本尺寸
	/**
	 * Continuing the example, widgetWidth is min(1080 * 786/1080, 786) = 786, and widgetHeight is
	 * 786 * 1 = 786; the bitmap adds padding on each side.
	 */
	private static final int widgetHeight = (int)(widgetWidth * heightRatio);

	private static final int padding = DimenUtils.scale(10f); // 补间的边距大小

	/**
	 * Zero hides the battery text in drawContent; callers store the level through
	 * updateBatteryLevel or setBatteryLevel.
	 */
	public static int batteryLevel = 0;
	
	/**
	 * Set once the click intent has been built, so later layouts reuse the same PendingIntent.
	 */
	private static boolean layoutReady = false;
	private static PendingIntent clockClickIntent;
	
	/**
	 * Starts empty, so the first non-empty saved location counts as a change and forces a weather
	 * load.
	 */
	private static String lastLocation = "";	
	/**
	 * Written by updateFormats and read by drawContent to decide whether to draw AM/PM.
	 */
	private static boolean is12Hour = false;
	private static String[] weekdayNames = { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
	private static Bitmap cachedBitmap;
	private static Canvas canvas; 
	
	/**
	 * drawContent divides design coordinates by these units and multiplies them by the background
	 * bitmap size.
	 */
	private static final int designWidthUnit = DimenUtils.unit(baseHeight);
	private static final int designHeightUnit = DimenUtils.unit(designHeight);	
	
	private static String unitCelsius = "C";
	private static String unitFahrenheit = "F";
	
	public enum LoadState {
		UNKOWN, LOADDING, SUCESSED, FAILED, NOPROVIDER
	}
	
	/**
	 * UNKOWN means no load has been tried yet; updateFormats starts a load only in that state or
	 * when forced.
	 */
	private static LoadState loadState = LoadState.UNKOWN;
	
	/**
	 * Builds the views without pushing them; updateViews is what pushes views to every instance.
	 */
	public static RemoteViews getViews(Context context) {
		return buildViews(context);
	}
	
	/**
	 * Returns the value it was given, so a caller can assign the state and use it in one
	 * expression.
	 */
	public static LoadState setLoadState(LoadState _loadState){
		
		loadState = _loadState;
		return _loadState;
	}
	
	public static void updateViews(Context context, RemoteViews views){
		applyViews(context, views);
	}
	
	public static void refreshWeather(Context context, String location){
		requestWeather(context, location);
	}
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		// The update itself runs in BackgroundService; the ids passed in are not used, and
		// applyViews updates every instance at once.
		BackgroundService.requestUpdate(context);		
	}

	@Override
	public void onAppWidgetOptionsChanged(Context context,
			AppWidgetManager appWidgetManager, int appWidgetId,
			Bundle newOptions) {
	}

	@Override
	public void onEnabled(Context context) {
		BackgroundService.start(context);
		WidgetCounter.onWidgetEnabled(context);
	}
	
	@Override
	public void onDisabled(Context context) {
	    recycleBitmap();
        WidgetCounter.onWidgetDisabled(context);
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {

	}

	/**
	 * The update flag goes straight to updateFormats as its force argument, so true starts a
	 * weather load unless one is already running. setBatteryLevel instead lets buildViews decide
	 * from the location.
	 */
	public static void updateBatteryLevel(Context context, boolean update, int level) {
		batteryLevel = level;
		RemoteViews views = buildLayout(context, update);
		applyViews(context, views);
	}

	public static void setBatteryLevel(Context context, int level) {
		batteryLevel = level;
		RemoteViews views = buildViews(context);
		applyViews(context, views);
	}

	public static void refreshWidget(Context context) {
		RemoteViews views = buildViews(context);
		applyViews(context, views);
	}

	private static RemoteViews buildLayout(Context context, boolean updateFormat){
		final RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.widget_main_2);
			
		updateFormats(context, updateFormat);

		// renderBitmap returns the same cached Bitmap each time, redrawn in place.
		views.setImageViewBitmap(R.id.widget_2, renderBitmap(context));
		
		if(!layoutReady){
			clockClickIntent = PendingIntentFactory.create(context);
			layoutReady = true;
		}
		
		// click display clock
		if(clockClickIntent != null)
			views.setOnClickPendingIntent(R.id.widget_clock_2, clockClickIntent);

		return views;
	}
	
	private static RemoteViews buildViews(Context context) {				
		RemoteViews view = null;
		
		String location = LocationHelper.getSavedCity(context.getContentResolver());		
		location = WeatherLocationPreference.getLocation(location);
		
		// location changed: rebuild with a forced weather reload
		if ((!TextUtils.isEmpty(location) || !TextUtils.isEmpty(lastLocation)) && !lastLocation.equals(location)) {			
			// Reached when the two locations differ and at least one is non-empty: "" to "A" or
			// "A" to "" forces a reload, while "" to "" or "A" to "A" does not.
			lastLocation = location;	
			view = buildLayout(context, true);
			
		} else {		
			view = buildLayout(context, false);
		}
		return view;
	}

	/**
	 * A load starts when force is true, or when there is no current weather while LoadState is
	 * still UNKOWN; the LOADDING guard in loadWeather stops a second start.
	 */
	private static void updateFormats(Context context, Boolean force) {
		if (DateFormat.is24HourFormat(context)) {
			WeatherFormatter.getInstance().setTimeFormat("HH", "mm");
			is12Hour = false;
		} else {
			WeatherFormatter.getInstance().setTimeFormat("hh", "mm");
			is12Hour = true;
		}
		
		// 根据语言切换日期和星期的格式
		if (Locale.getDefault().getCountry().equals("CN")) {		
			// In CN the month and day carry Chinese suffixes and weekday names are full English
			// names; elsewhere the abbreviated month and weekday follow the default locale.
			WeatherFormatter.getInstance().setDateFormat("MM月", "dd日", "yyyy");
			WeatherFormatter.getInstance().setWeekdayFormat("EEEE", Locale.ENGLISH);
		} else {
			WeatherFormatter.getInstance().setDateFormat("MMM", "dd", "yyyy");
			WeatherFormatter.getInstance().setWeekdayFormat("EEE",
					Locale.getDefault());
		}

		WeatherFormatter.getInstance().update(context);
		
		if ((WeatherManager.getInstance(context)
				.getCurrent() == null && loadState == LoadState.UNKOWN) || force)
			loadWeather(context);
	}

	private static Bitmap renderBitmap(Context context) {
		if(cachedBitmap == null) {
			// Sized once from the static widget dimensions plus padding on each side; later calls
			// reuse it, so its size stays fixed while the process runs.
			cachedBitmap = Bitmap.createBitmap(widgetWidth + padding*2, widgetHeight + padding * 2, Bitmap.Config.ARGB_8888);
		}
		
		if (canvas == null) {
			canvas = new Canvas(cachedBitmap);
		}
		// Clearing to transparent stops text from the previous render from showing through the
		// reused bitmap.
		cachedBitmap.eraseColor(Color.TRANSPARENT);
		drawContent(context);
		
		return cachedBitmap;
	}
	
	/**
	 * Called from onDisabled; both fields return to null, so the next renderBitmap creates a fresh
	 * bitmap and canvas.
	 */
	private static void recycleBitmap() {
		if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
			cachedBitmap.recycle();
			cachedBitmap = null;
		}
		if (canvas != null) {
			canvas = null;
		}
	}
	
	/**
	 * Draws the background centered in the padded area and the clock face centered on it, then the
	 * time, AM/PM, battery and date at positions given in design units. The same Paint and Rect
	 * carry over between sections, so each section resets alignment, size and color. In CN the
	 * paint is replaced with a new anti-aliased one, which drops the typeface just loaded.
	 */
	private static void drawContent(Context context) {
		Locale locale = Locale.getDefault();
		String country = locale.getCountry();
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);

		Bitmap back = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.widget_bg_2);

		Bitmap clockBmp = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.widget2_font);
		
		Matrix matrix = new Matrix();
		// A 1:1 scale, so the bitmap created below has the background's own size.
		matrix.postScale(1.0f, 1.0f);

		Bitmap bmp = Bitmap.createBitmap(back, 0, 0, back.getWidth(), back.getHeight(), matrix, true);
		
		int srcWidth = bmp.getWidth();
		int srcHeight = bmp.getHeight();
		
		// Centers the background in the widget area, then shifts it by padding into the padded
		// bitmap.
		int widgetL = (widgetWidth - srcWidth) / 2 + padding;
		int widgetT = (widgetHeight - srcHeight) / 2 + padding;
		
		canvas.drawBitmap(bmp, widgetL, widgetT, p);		
		canvas.drawBitmap(clockBmp, (srcWidth - clockBmp.getWidth()) / 2 + widgetL, (srcHeight - clockBmp.getHeight()) / 2 + widgetT, p);
		
		String amPm = WeatherFormatter.getInstance().getAmPm();
		String hour = WeatherFormatter.getInstance().getHour();
		String minute = WeatherFormatter.getInstance().getMinute();
		WeatherFormatter.getInstance().updateTime();


		String month = WeatherFormatter.getInstance().getMonth();
		String day = WeatherFormatter.getInstance().getDay();
		WeatherFormatter.getInstance().updateDate();
		
		Rect rect = new Rect();
		
		int am_pmSpace = 0;
		// draw hour minute 
		if (!TextUtils.isEmpty(hour) && !TextUtils.isEmpty(minute)) {
			String cs = hour + ":" + minute;
			
			p.setTypeface(FontLoader.load(context, context.getResources().getString(R.string.hour_font_type_2)));
			
			if(country.equals("CN")){
				p = new Paint(Paint.ANTI_ALIAS_FLAG);
			}
			
			p.setTextAlign(Paint.Align.CENTER);
			p.setTextSize(context.getResources().getDimension(R.dimen.hour_font_size_2));
			p.setColor(context.getResources().getColor(R.color.hour_font_color_2));
			p.getTextBounds(cs, 0, cs.length(), rect);
			
			// Design x 337 is mapped to the background size; if srcWidth equals designWidthUnit,
			// left is widgetL + 337 + scale(1). The time text is center-aligned on this point.
			int left = widgetL + srcWidth*337/designWidthUnit + DimenUtils.scale(1f);
			int top = widgetT + srcHeight*344/designHeightUnit + rect.height() + DimenUtils.scale(7f);
			
			canvas.drawText(cs,	left, top, p);
			
			// Half the time width, so AM/PM can be placed past the right edge of the centered time
			// text.
			am_pmSpace = rect.width()/2;
		}

		// draw am pm, not draw when 24 hour format
		if (is12Hour && !TextUtils.isEmpty(amPm)) {
			p.setTypeface(FontLoader.load(context, context.getResources().getString(R.string.pm_font_type_2)));
			
			if(country.equals("CN")){
				p = new Paint(Paint.ANTI_ALIAS_FLAG);
			}
			
			p.setTextAlign(Paint.Align.CENTER);
			p.setTextSize(context.getResources().getDimension(R.dimen.pm_font_size_2));
			p.setColor(context.getResources().getColor(R.color.pm_font_color_2));
			p.getTextBounds(amPm, 0, amPm.length(), rect);
			
			int left = widgetL + srcWidth*337/designWidthUnit;
			// The AM/PM center sits at the time's right edge plus scale(20); the offset stays 0
			// when no time was drawn.
			int right = am_pmSpace + left + DimenUtils.scale(20f);
			int top = widgetT + srcHeight*371/designHeightUnit + rect.height() + DimenUtils.scale(3f);
			
			canvas.drawText(amPm, right, top, p);
		}
		
		//draw battery
		if (batteryLevel > 0) {
			// For example, level 85 gives "85%"; the text is center-aligned near the horizontal
			// middle of the background and moved left by scale(10).
			String cs = batteryLevel + "%";
			
			p.setTypeface(FontLoader.load(context, context.getResources().getString(R.string.battery_font_type_2)));
			
			if(country.equals("CN")){
				p = new Paint(Paint.ANTI_ALIAS_FLAG);
			}
			
			p.setTextAlign(Paint.Align.CENTER);
			p.setTextSize(context.getResources().getDimension(R.dimen.battery_font_size_2));
			p.setColor(context.getResources().getColor(R.color.battery_font_color_2));
			p.getTextBounds(cs, 0, cs.length(), rect);
			
			int left = (srcWidth - cs.length()) / 2 + widgetL - DimenUtils.scale(10f);
			int top = widgetT + srcHeight*444/designHeightUnit + rect.height() +DimenUtils.scale(5f);
			
			canvas.drawText(cs, left, top, p);
		}
		
		// draw day
		if (!TextUtils.isEmpty(day) && !TextUtils.isEmpty(month)) {	
			
			if(country.equals("CN")){
				p = new Paint(Paint.ANTI_ALIAS_FLAG);
			}
			else {
				// Outside CN the abbreviated month is upper-cased, for example "Mar" becomes
				// "MAR".
				month = month.toUpperCase();
				
				p.setTypeface(FontLoader.load(context, context.getResources().getString(R.string.date_font_type_2)));
			}
			
			// The month is right-aligned and ".day" is left-aligned at the same design x of 375,
			// so the two meet at that point.
			p.setTextAlign(Paint.Align.RIGHT);
			p.setTextSize(context.getResources().getDimension(R.dimen.date_font_size_2));
			p.setColor(context.getResources().getColor(R.color.date_font_color_2));
			p.getTextBounds(month, 0, month.length(), rect);
			
			int month_l = widgetL + srcWidth*375/designWidthUnit + DimenUtils.scale(1f);
			int month_t = widgetT + srcHeight*272/designHeightUnit + rect.height() + DimenUtils.scale(5f);
						
			canvas.drawText(month, month_l, month_t, p);
			
			// Reuses month to hold the day text, for example day "05" becomes ".05".
			month = "." + day;
			
			p.setTextAlign(Paint.Align.LEFT);
			p.setTextSize(context.getResources().getDimension(R.dimen.date_font_size_2));
			p.setColor(context.getResources().getColor(R.color.day_font_color_2));
			p.getTextBounds(month, 0, month.length(), rect);
			
			month_l = widgetL + srcWidth*375/designWidthUnit + DimenUtils.scale(1f);
			month_t = widgetT + srcHeight*272/designHeightUnit + rect.height() + DimenUtils.scale(5f);
						
			canvas.drawText(month, month_l, month_t, p);
		}
		
	}

	/**
	 * Updates every placed instance of this provider with the same views.
	 */
	private static void applyViews(Context context, RemoteViews views) {
		ComponentName thisWidget = new ComponentName(context,
				ClockWidgetProvider.class);
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		manager.updateAppWidget(thisWidget, views);
	}

	public static void loadWeather(Context context) {
		// Re-entry guard: the buildViews call below can call back into loadWeather, which then
		// returns here.
		if (loadState == LoadState.LOADDING) {
			return;
		}
		loadState = LoadState.LOADDING;
		buildViews(context);

		String location = LocationHelper.getSavedCity(context.getContentResolver());		
		location = WeatherLocationPreference.getLocation(location);
		
		// With no saved location, the city is searched from the device position; with one, weather
		// is requested directly.
		if (TextUtils.isEmpty(location)) {
			String provider = LocationHelper.getProvider(context);
			if (provider == null) {
				// With no location provider available, records NOPROVIDER and pushes a redraw.
				loadState = LoadState.NOPROVIDER;
				buildViews(context);
				refreshWidget(context);
			} else {
				WeatherClient client = WeatherManager.getInstance(
						context).
						getClient();
				if (client != null) {
					try {						
						PrimaryWeatherCityListener listener = new PrimaryWeatherCityListener(context);
						client.searchCityByLocation(WeatherClient.createDefaultCriteria(), listener);
					} catch (LocationProviderNotFoundException | SecurityException e) {
						// If the city search could not start, records FAILED and pushes views that
						// reflect it.
						loadState = LoadState.FAILED;
						applyViews(context, buildViews(context));
					}
				} else {
					loadState = LoadState.FAILED;
					applyViews(context, buildViews(context));
				}
			}
		} else {
			requestWeather(context, location);
		}
	}
	
	private static void requestWeather(Context context, String location) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		WeatherClient client = WeatherManager.getInstance(context).getClient();
		WeatherConfig config = WeatherManager.getInstance(context).getConfig();
		config.ApiKey = "YOUR_WEATHER_API_KEY";
		prefs.getString(
				context.getString(R.string.pref_key_temp_unit), "F");
		config.maxResult = 7;
		config.numDays = 7;
		config.unitSystem = WeatherConfig.UNIT_SYSTEM.I;
		client.updateWeatherConfig(config);

		WeatherRequest req = new WeatherRequest(location);

		PrimaryWeatherCurrentListener currentWeatherListener = new PrimaryWeatherCurrentListener(context);
		client.getCurrentCondition(req, currentWeatherListener);

		PrimaryWeatherForecastListener forecastWeatherListener = new PrimaryWeatherForecastListener(context);
		client.getForecastWeather(req, forecastWeatherListener);
	}
}
