/*
 * Runs one FetchRequest: it checks that the request is still current, waits, reads a JSON string
 * through the owner's decryptString, and parses it into UserDetailsResponse. Results go to the
 * owner's listener directly and to the views through a ViewUpdater posted on the owner's handler.
 * isOutdated is checked again before posting, so a superseded request updates no views. Any
 * exception ends the task silently.
 */
package com.calsalin.trackgram.helpers;

import com.google.gson.Gson;
import com.calsalin.trackgram.model.UserDetailsResponse;

class FetchTask implements Runnable {
    final StatsLoader owner;
    FetchRequest request;

    FetchTask(StatsLoader loader, FetchRequest request) {
        owner = loader;
        this.request = request;
    }

    public void run() {
        try {
            if (owner.isOutdated(request)) {
                return;
            }

            try {
                if (AppState.hasFastSync()) {
                    // With fast sync the wait is 2000 ms; otherwise it is 1000 ms.
                    Thread.sleep(2000);
                } else {
                    Thread.sleep(1000);
                }
            } catch (InterruptedException e) {
                // an interrupted sleep just shortens the delay
            }

            String json = owner.decryptString(request.path, request.name);

            if (json != null) {
                // Either marker makes the text an error reply. The listener gets a null profile
                // with the request name and the failure flag, and the views get an error-mode
                // update.
                if (json.contains("FileNotFound") || json.contains("APINotAllowedError")) {
                    if (owner.listener != null) {
                        owner.listener.onProfileLoaded(null, request.name, true);
                    }
                    
                    if (!owner.isOutdated(request)) {
                        ViewUpdater updater = new ViewUpdater(owner, null, request, true);
                        owner.handler.post(updater);
                    }
                } else {
                    UserDetailsResponse response = new Gson().fromJson(json, UserDetailsResponse.class);

                    // A null response, null data or an outdated request delivers nothing, not even
                    // to the listener.
                    if (response != null && response.getData() != null && !owner.isOutdated(request)) {
                        ViewUpdater updater = new ViewUpdater(owner, response.getData(), request, false);

                        if (owner.listener != null) {
                            owner.listener.onProfileLoaded(response.getData(), null, false);
                        }

                        owner.handler.post(updater);
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
