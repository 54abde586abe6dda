package com.MelvaVel.classes;

import android.content.Context;

public class ConnectionDetector {

	private Context _context;

	public ConnectionDetector(Context context) {
		this._context = context;
	}

	public boolean isConnectingToInternet() {
		return CommunicationAndNetwork.isNetworkReachable(_context) | CommunicationAndNetwork.isWifiReachable(_context);
	}
}
