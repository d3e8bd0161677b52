package fenrevia.fupa.main.spasher_view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/**
 * The splash that covers the web view while the first page loads; activity_main gives it its
 * colour and text.
 */
class SplasherView(context: Context, attrs: AttributeSet?) : TextView(context, attrs)
