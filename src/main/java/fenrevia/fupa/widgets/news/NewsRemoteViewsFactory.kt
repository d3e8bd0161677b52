/*
 * Supplies the rows of the news home-screen widget's list. On each data refresh it reads the
 * district slug stored for this widget id, fetches news for it synchronously through StreamService
 * and keeps the result in an in-memory list that later count and view calls read. Before counting
 * and before building each row, it re-reads the stored size flag. A small widget shows at most one
 * item in the compact layout, and a regular one shows every item with a rounded teaser image.
 * Teasers are downloaded synchronously with Picasso and replaced by a drawable on failure.
 */
package fenrevia.fupa.widgets.news

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.util.Log
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import com.squareup.picasso.Picasso
import com.squareup.picasso.Transformation
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation
import fenrevia.fupa.R
import fenrevia.fupa.model.entities.RemoteNews
import fenrevia.fupa.model.service.ServiceConstants
import fenrevia.fupa.model.service.StreamService
import fenrevia.fupa.util.ConnectivityUtils
import fenrevia.fupa.widgets.WidgetConstants
import fenrevia.fupa.widgets.news.configuration.NewsWidgetConfigActivity
import fenrevia.fupa.widgets.utils.WidgetConfigUtils

class NewsRemoteViewsFactory(private val context: Context, private val intent: Intent) : RemoteViewsService.RemoteViewsFactory {

    private var newsItemsList: ArrayList<RemoteNews>
    private var apiService: StreamService
    /**
     * This is set once in onCreate and appended to every preference key, so each widget instance
     * reads its own settings.
     */
    private var appWidgetId: Int = 0
    private var isWidgetSizeSmall = false

    init {
        newsItemsList = arrayListOf()
        apiService = StreamService.create()
    }

    override fun onCreate() {
        // Falls back to INVALID_APPWIDGET_ID (0) when the extra is missing, so the preference keys
        // then end in "0".
        appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
    }

    override fun onDataSetChanged() {
        val sharedPreferences = context.getSharedPreferences(NewsWidgetConfigActivity.SHARED_PREFS, Context.MODE_PRIVATE)
        // The key is the constant followed by the widget id, so id 7 gives the constant plus "7".
        // A missing or null value falls back to the default district slug.
        val slug = sharedPreferences.getString(NewsWidgetConfigActivity.KEY_DISTRICT_SLUG + appWidgetId, WidgetConstants.defaultDistrictSlug) ?: WidgetConstants.defaultDistrictSlug
        val connectivityUtils = ConnectivityUtils(context)
        Log.w("News Widget", "onDatasetChanged - now loading elements")
        if (connectivityUtils.isInternetAvailable) {
            try {
                // execute() blocks until the response arrives, which RemoteViewsFactory allows
                // inside onDataSetChanged.
                val response = apiService.getNewsCall(slug, ServiceConstants.Stream.categoryValue, ServiceConstants.Stream.limitValue).execute()
                if (response.isSuccessful) {
                    // The list is replaced only on a successful response; on errors or when
                    // offline the earlier items stay on screen.
                    // A null body throws here and is caught below, which leaves the old list in
                    // place.
                    val newsItems = response.body()!!
                    newsItemsList.clear()
                    newsItemsList.addAll(newsItems)
                }
            } catch (e: Exception) {
                Log.w("News Widget", "Catched error: ${e.localizedMessage}")
            }
        } else {
            Log.w("News Widget", "No internet connection available")
        }
    }

    override fun onDestroy() {
        // nothing to do
    }

    /**
     * There is one type each for the small and the regular row layout chosen in getViewAt.
     */
    override fun getViewTypeCount() = 2

    override fun getItemId(position: Int) = position.toLong()

    override fun getCount(): Int {
        checkIfWidgetSizeIsSmall()
        // A small widget shows only the first item, so 10 loaded items give a count of 1. An empty
        // list gives 0 in either size.
        return if (isWidgetSizeSmall && newsItemsList.size>0) 1 else newsItemsList.size
    }

    override fun hasStableIds() = true

    override fun getViewAt(position: Int): RemoteViews {
        checkIfWidgetSizeIsSmall()
        // The fill-in intent carries the item's relative URL under the provider's extra key
        // together with the widget id. In small mode only position 0 is requested, because
        // getCount returned at most 1.
        val fillInIntent = WidgetConfigUtils.getFillIntent(newsItemsList[position].activity?.buildUpUrl(), NewsWidgetProvider.EXTRA_RELATIVE_URL_ITEM, appWidgetId)
        val remoteViews = if (isWidgetSizeSmall) {
            RemoteViews(context.packageName, R.layout.widget_news_small_list_item)
                .apply {
                    setTextViewText(R.id.tv_news_widget_small_news_title, newsItemsList[position].activity?.title.toString())
                    loadImageIntoImageView(
                        this,
                        newsItemsList[position].activity?.image?.getImageUrl(WidgetConstants.remoteImageCdnDimensions),
                        R.id.iv_news_widget_small_news_teaser,
                        false
                    )
                    setOnClickFillInIntent(R.id.ll_news_list_item_small, fillInIntent)
                }
        } else {
            RemoteViews(context.packageName, R.layout.widget_news_list_item)
                .apply {
                    setTextViewText(R.id.tv_news_widget_news_title, newsItemsList[position].activity?.title.toString())
                    loadImageIntoImageView(
                        this,
                        newsItemsList[position].activity?.image?.getImageUrl(WidgetConstants.remoteImageCdnDimensions),
                        R.id.iv_news_widget_news_teaser,
                        true)
                    setOnClickFillInIntent(R.id.ll_list_item, fillInIntent)
                }
        }
        return remoteViews
    }

    /**
     * Returning null lets the launcher show its default loading row while getViewAt is still
     * building a row.
     */
    override fun getLoadingView(): RemoteViews? = null

    /**
     * The corner radius is 50 with no margin, and it is applied only to the regular layout's
     * teaser.
     */
    private fun getImageTransformation(): Transformation = RoundedCornersTransformation(50, 0)

    /**
     * Picasso's get() blocks until the bitmap is ready. Any exception, such as a failed download,
     * shows the fallback drawable instead, so the row still renders.
     */
    private fun loadImageIntoImageView(remoteViews: RemoteViews, imageUrl: String?, imageViewId: Int, playRoundedCorners: Boolean) {
        try {
            val bitmap: Bitmap = if (playRoundedCorners) {
                Picasso.get().load(imageUrl).transform(getImageTransformation()).get()
            } else {
                Picasso.get().load(imageUrl).get()
            }
            remoteViews.setImageViewBitmap(imageViewId, bitmap)
        } catch (e: Exception) {
            e.printStackTrace()
            remoteViews.setImageViewResource(imageViewId, R.drawable.notification_icon_small_player)
        }
    }

    /**
     * The flag is read from preferences on every getCount and getViewAt call rather than cached,
     * so a size saved by the configuration screen applies the next time the list is rebuilt.
     */
    private fun checkIfWidgetSizeIsSmall() {
        val sharedPreferences = context.getSharedPreferences(NewsWidgetConfigActivity.SHARED_PREFS, Context.MODE_PRIVATE)
        isWidgetSizeSmall = sharedPreferences.getBoolean(NewsWidgetConfigActivity.KEY_WIDGET_IS_SIZE_SMALL + appWidgetId, false)
    }
}
