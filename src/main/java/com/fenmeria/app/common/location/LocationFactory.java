/*
 * Single network-provider location fixes are exposed as RxJava observables. Each requestLocation
 * starts its own update listener, which first emits the last known location. The listener then
 * emits the next fix and completes, or signals LocationProviderException if the provider is turned
 * off. Every subscription is gathered so clear can end them together, and ending one removes its
 * listener from the LocationManager.
 */
package com.fenmeria.app.common.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;

import rx.Emitter;
import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class LocationFactory {

  /**
   * This holds each subscription from requestLocation so that clear can cancel all of them at
   * once.
   */
  private final CompositeSubscription subscription = new CompositeSubscription();
  private final LocationManager locationManager;

  public LocationFactory(Context context) {
    locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
  }

  /**
   * Subscribing on the main thread matters because requestLocationUpdates without a Looper
   * argument needs a calling thread that has one.
   */
  public void requestLocation(Observer<Location> listener) {
    Observable<Location> locationObservable = getObservable();
    subscription.add(
        locationObservable.subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(listener));
  }

  private Observable<Location> getObservable() {
    return Observable.fromEmitter(new Action1<Emitter<Location>>() {
      @Override public void call(Emitter<Location> locationEmitter) {
        LocationListener locationListener = getLocationListener(locationEmitter);
        // The cancellation runs when the subscription ends, whether by completion, error or clear.
        // It stops further updates to this listener.
        locationEmitter.setCancellation(
            () -> locationManager.removeUpdates(locationListener));

        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
        // getLastKnownLocation can return null, and that null is emitted as is, before any fresh
        // fix.
        final Location lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        locationEmitter.onNext(lastKnownLocation);
      }
    }, Emitter.BackpressureMode.LATEST);
  }

  @NonNull
  private LocationListener getLocationListener(Emitter<Location> locationEmitter) {
    return new LocationListener() {
      // Completing after the first fix means one request yields at most the last known location
      // plus one new location.
      @Override public void onLocationChanged(Location location) {
        locationEmitter.onNext(location);
        locationEmitter.onCompleted();
      }

      @Override public void onStatusChanged(String s, int i, Bundle bundle) {
      }

      @Override public void onProviderEnabled(String s) {
      }

      // Disabling the provider ends the stream with an error that carries the provider's name.
      @Override public void onProviderDisabled(String s) {
        locationEmitter.onError(new LocationProviderException(s));
      }
    };
  }

  /**
   * The CompositeSubscription stays usable after clear, so later requestLocation calls still work.
   */
  public void clear() {
    subscription.clear();
  }
}
