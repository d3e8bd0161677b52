/*
 * Lets the user choose the base URL the app loads, either by typing one or by tapping a list
 * entry. Typing in the URL field fills the host field through UrlUtils, and Reload applies the URL
 * only when the host field matches the URL's parsed host, ignoring case. Tapping a list entry goes
 * through the adapter to loadNewConfig. Both paths end in environmentSelected, which overrides the
 * network constants and stores the URL before the activity closes with RESULT_OK, while Cancel
 * closes it with RESULT_CANCELED. Each button casts the host activity to UrlConfigActivity, so the
 * fragment only works inside that activity.
 */
package fenrevia.fupa.main.url_config_view

import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import fenrevia.fupa.R
import fenrevia.fupa.network.Constants
import fenrevia.fupa.util.SharedPreferencesHelper
import fenrevia.fupa.util.UrlUtils

class UrlConfigFragment : Fragment() {

    /**
     * Null until setUpRecyclerView runs in onViewCreated.
     */
    var urlConfigItemAdapter: UrlConfigListItemAdapter? = null
    /**
     * Assigned in onViewCreated; environmentSelected dereferences it with !!, so it must not be
     * called earlier.
     */
    var sharedPreferencesHelper: SharedPreferencesHelper? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_url_config, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // load shared prefs
        sharedPreferencesHelper = SharedPreferencesHelper(requireContext())
        // add listener to update host if url text gets changed
        requireView().findViewById<View>(R.id.url_config_view).findViewById<EditText>(R.id.et_url_config_url).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Runs on every edit, including the programmatic setText below, so any manual change
            // to the host field is overwritten whenever the URL text changes.
            override fun afterTextChanged(editable: Editable?) {
                // update host text field based on given url
                val urlFromEditText = editable.toString()
                // update the host editText field
                requireView().findViewById<View>(R.id.url_config_view).findViewById<EditText>(R.id.et_url_config_host).setText(UrlUtils.getHostFromUrl(urlFromEditText))
            }
        })
        // insert current url
        requireView().findViewById<View>(R.id.url_config_view).findViewById<EditText>(R.id.et_url_config_url).setText(Constants.APP_DOMAIN_URL)
        // cancel button logic
        requireView().findViewById<Button>(R.id.btn_url_config_cancel).setOnClickListener {
            (activity as UrlConfigActivity).cancel()
        }
        // reload button logic
        requireView().findViewById<View>(R.id.url_config_view).findViewById<Button>(R.id.btn_url_config_reload).setOnClickListener {
            // update current url logic
            val url = requireView().findViewById<View>(R.id.url_config_view).findViewById<EditText>(R.id.et_url_config_url).text.toString()
            // The host field may have been edited after the URL was typed, so it is compared again
            // against the URL's own parsed host.
            val maybeNewHost = requireView().findViewById<View>(R.id.url_config_view).findViewById<EditText>(R.id.et_url_config_host).text.toString()
            // Uri.parse does not validate; for text without a scheme and authority, host is null,
            // the comparison is false and the toast shows "null".
            val uri = Uri.parse(url);
            val host = uri.host
            // check if host matches
            if (maybeNewHost.equals(host, true)) {
                Log.w("splasher", "reload now")
                // The change is applied before the activity finishes, so the caller already sees
                // the new constants and the stored URL.
                environmentSelected(UrlConfigItem(url, maybeNewHost))
                (activity as UrlConfigActivity).confirmUrlChange()
            } else {
                Toast.makeText(
                    activity,
                    "Hosts stimmen nicht überein: $maybeNewHost != ${uri.host}",
                    Toast.LENGTH_LONG
                ).show()
            }
        }

        // Must come before the adapter is used below, since the adapter is dereferenced with !!.
        setUpRecyclerView()

        // add fupa url entry locally
        val list = ArrayList<UrlConfigItem>()
        // The list holds a single entry, the current app URL paired with FUPA_HOST, which the user
        // can tap to load it.
        list.add(UrlConfigItem(Constants.APP_DOMAIN_URL, Constants.FUPA_HOST))


        urlConfigItemAdapter!!.urlConfigItems = list
        urlConfigItemAdapter!!.notifyDataSetChanged()
    }

    /**
     * Called from the list's view holders when an entry is tapped; it skips the host check that
     * Reload does.
     */
    fun loadNewConfig(urlConfigItem: UrlConfigItem) {
        environmentSelected(urlConfigItem)
        (activity as UrlConfigActivity).confirmUrlChange()
    }

    /**
     * Override current environment with the given element, update network constants
     * and store its url in the shared prefs.
     */
    private fun environmentSelected(urlConfigItem: UrlConfigItem) {
        // The constants are overridden first and then only the URL is stored; the host is not
        // persisted.
        Constants.overrideBaseUrlAndHost(urlConfigItem)
        sharedPreferencesHelper!!.setDevEnvironmentUrl(urlConfigItem.url)
    }

    private fun setUpRecyclerView() {
        // Starts with an empty list; onViewCreated fills it in afterwards and calls
        // notifyDataSetChanged.
        requireView().findViewById<RecyclerView>(R.id.rv_url_config_items).layoutManager =
            LinearLayoutManager(context)
        // init adapter for recycler view
        // init with empty list
        urlConfigItemAdapter = UrlConfigListItemAdapter(arrayListOf(), this)
        // update adapter in recyclerview holder
        requireView().findViewById<RecyclerView>(R.id.rv_url_config_items).adapter = urlConfigItemAdapter
    }
}
