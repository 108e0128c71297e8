package com.privatro.gambaradio;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.privatro.gambaradio.utils.JSONfunctions;
import com.privatro.gambaradio.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Ganadores extends Fragment {

	private Tracker myTracker;
	public View view = null;
	private ListView listGanadores;
	JSONObject jsonnews;
	JSONArray jsonarray;
	ArrayList<HashMap<String, String>> arraylist;
	ProgressDialog mProgressDialog;
	ListViewAdapter adapter;
	 /**
	  * These values must match the keys written in doInBackground ("title", "contenido").
	  * Otherwise getView gets null and shows empty text.
	  */
	 static String CONCURSO = "title";
	 static String GANADORES = "contenido";

	private static final String PROPERTY_ID = "UA-00000000-0";
	public static int GENERAL_TRACKER = 0;

	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();
	private static GoogleAnalytics mGa;

	/*
	 * Enum used to identify the tracker that needs to be used for tracking.
	 */
	public enum TrackerName {
		APP_TRACKER,
		GLOBAL_TRACKER,
		ECOMMERCE_TRACKER,
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		setView(inflater);
		return view;
	}

	private void setView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.fragment_ganadores, null);

		myTracker = getTracker(TrackerName.APP_TRACKER);
		mGa = GoogleAnalytics.getInstance(getActivity());
		mGa.setDryRun(false);
		myTracker.send(new HitBuilders.EventBuilder().setCategory("Ganadores")
				.setAction("Se abre la opcion de Ganadores").build());

		boolean connready = Utils.testConection(getActivity());
		// Without a connection no task starts, so the list keeps no adapter and no error toast
		// appears.
		if (connready)
			new DownloadJSON().execute();
		// This runs after execute() but still sets the list in time. onPostExecute is posted to
		// the UI thread and cannot run until this method returns.
		listGanadores = (ListView) view.findViewById(R.id.ganadoresList);
	}

	private class DownloadJSON extends AsyncTask<Void, Void, Boolean> {
		Exception error;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Create an array
			arraylist = new ArrayList<HashMap<String, String>>();

			// Retrieve JSON Objects from the given URL address
			jsonnews = JSONfunctions
					.getJSONfromURL("http://www.radio.example/wswinners/");
			// Any exception here makes the whole load fail and no partial list is shown. That
			// includes a null response, a missing "ganadores" array, or one entry without "titulo"
			// or "contenido".
			try {
				// Locate the array name in JSON
				jsonarray = jsonnews.getJSONArray("ganadores");
				// Entries keep the server order, and each becomes one list row.
				for (int i = 0; i < jsonarray.length(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					jsonnews = jsonarray.getJSONObject(i);
					// Retrive JSON Objects
					map.put("title", jsonnews.getString("titulo"));
					map.put("contenido", jsonnews.getString("contenido"));
					// Set the JSON Objects into the array
					arraylist.add(map);
				}
				return true;
			} catch (Exception e) {
				error = e;
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Runs on the UI thread. False means the catch in doInBackground was reached. Nothing
			// is shown once the user has left the screen.
			if (getActivity() == null) {
				return;
			}
			if (result == true) {
				adapter = new ListViewAdapter(getActivity(), arraylist);
				listGanadores.setAdapter(adapter);
			} else {
				Toast.makeText(
						getActivity(),
						"Error al cargar los ganadores. Intenta nuevamente en unos minutos.",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/****
	 * ########## LISTVIEW ADAPTER
	 ******/

	public class ListViewAdapter extends BaseAdapter {

		Context context;
		LayoutInflater inflater;
		ArrayList<HashMap<String, String>> data;
		HashMap<String, String> resultp = new HashMap<String, String>();

		public ListViewAdapter(Context context,
				ArrayList<HashMap<String, String>> arraylist) {
			this.context = context;
			data = arraylist;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// Declare Variables
			TextView titleGan;

			TextView concursoGanador;

			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View itemView = inflater.inflate(R.layout.gridview_ganadores,
					parent, false);

			// Get the position
			resultp = data.get(position);

			// Locate the TextViews in gridview_ganadores.xml
			titleGan = (TextView) itemView.findViewById(R.id.txtConcurso);

			concursoGanador = (TextView) itemView.findViewById(R.id.txtGanador);

			// Capture position and set to the TextViews
			concursoGanador.setText(resultp.get(GANADORES));
			titleGan.setText(resultp.get(CONCURSO));

			return itemView;
		}
	}

	/**
	 * Returns the {@link Tracker} associated with this application. The
	 * {@link Tracker} is created if it doesn't already exist. Depending on the
	 * behavior required, specific {@link Tracker}s can be identified using the
	 * {@link TrackerName} enum.
	 */
	synchronized Tracker getTracker(TrackerName trackerId) {
		// One tracker is created per TrackerName and cached for this fragment instance. Later
		// calls with the same name return the same tracker.
		if (!mTrackers.containsKey(trackerId)) {

			GoogleAnalytics analytics = GoogleAnalytics.getInstance(getActivity());
			Tracker t;
			// Any name other than APP_TRACKER or GLOBAL_TRACKER falls through to the ecommerce
			// configuration.
			if (trackerId == TrackerName.APP_TRACKER) {
				t = analytics.newTracker(R.xml.app_tracker);
			} else if (trackerId == TrackerName.GLOBAL_TRACKER) {
				t = analytics.newTracker(PROPERTY_ID);
			} else {
				t = analytics.newTracker(R.xml.ecommerce_tracker);
			}
			mTrackers.put(trackerId, t);

		}
		return mTrackers.get(trackerId);
	}

}
