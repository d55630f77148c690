/*
 * Activity for picking a weather city. Typed text goes to SearchTextWatcher and
 * DelayedSearchHandler, and searches use the shared WeatherLib client with a
 * CityListAdapterListener. A click on a list item goes to ListItemClickListener. These helpers
 * reach the adapter, the handler and the result through static accessors.
 */
package app.theme.the.yellow.car.rotatewatch;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.survivingwithandroid.weather.lib.model.City;

import java.util.ArrayList;

import app.theme.callbacks.CityListAdapterListener;
import app.theme.callbacks.DelayedSearchHandler;
import app.theme.callbacks.ListItemClickListener;
import app.theme.callbacks.SearchTextWatcher;
import app.theme.callbacks.WeatherManager;

/**
 * Searches the weather provider's cities as the user types; a tapped city is the result.
 */
public class CitySearchDialog extends Activity {
    private CityAdapter adapter;
    private DelayedSearchHandler handler;

    /**
     * Whoever asks for a city: it hands on its context and shows messages about the search.
     */
    public interface Owner {
        Context getContext();

        /**
         * A static interface method, called as Owner.showMessage(context, resId), that shows a
         * short toast of a string resource.
         */
        static void showMessage(Context context, int resId) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }

    public static class CityAdapter extends ArrayAdapter<City> {
        CityAdapter(Context context) {
            super(context, android.R.layout.simple_list_item_1, new ArrayList<City>());
        }

        /**
         * The saved form of a city, "name,id".
         */
        public String getValue(int position) {
            City city = getItem(position);
            // Uses the same "name,id" form that LocationHelper stores for the weather city.
            return city.getName() + "," + city.getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The base adapter supplies a new or recycled TextView, whose text is then replaced
            // with "name, country".
            TextView view = (TextView) super.getView(position, convertView, parent);
            City city = getItem(position);
            view.setText(city.getName() + ", " + city.getCountry());
            return view;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city_search);
        adapter = new CityAdapter(this);
        handler = new DelayedSearchHandler(this);
        ListView list = (ListView) findViewById(R.id.city_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new ListItemClickListener(this));
        ((EditText) findViewById(R.id.city_input)).addTextChangedListener(new SearchTextWatcher(this));
    }

    public static CityAdapter getAdapter(CitySearchDialog dialog) {
        return dialog.adapter;
    }

    public static DelayedSearchHandler getHandler(CitySearchDialog dialog) {
        return dialog.handler;
    }

    public static void search(CitySearchDialog dialog, String text) {
        // getClient builds the shared client on first use. This dialog's context matters only if
        // this is the first getInstance call.
        WeatherManager.getInstance(dialog).getClient().searchCity(text, new CityListAdapterListener(dialog));
    }

    public static void setSelected(CitySearchDialog dialog, boolean selected) {
        // Gives RESULT_OK for a chosen city and RESULT_CANCELED otherwise; the caller receives it
        // when the dialog finishes.
        dialog.setResult(selected ? RESULT_OK : RESULT_CANCELED);
    }
}
