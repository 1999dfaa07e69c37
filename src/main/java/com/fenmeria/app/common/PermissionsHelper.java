/*
 * Runtime permission helpers for activities and fragments. Each request method returns true when
 * nothing needs asking, either below Android M or because every permission is already granted.
 * Otherwise it starts the system request with the given requestCode and returns false, and the
 * answer arrives later in the caller's onRequestPermissionsResult. The single-permission variants
 * first show the rationale dialog when the system says one is warranted. The
 * onRequestPermissionsResult helpers turn the returned grant array into one boolean.
 */
package com.fenmeria.app.common;

import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.fenmeria.app.base.BaseActivity;
import com.fenmeria.app.base.BaseFragment;

public class PermissionsHelper {

	public static boolean requestPermission(@NonNull BaseActivity activity, @NonNull String permission, int requestCode, @StringRes int permissionRationalResId) {
		boolean permissionGranted = true;

		// Runtime permissions only enabled in M+
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {

				permissionGranted = false;

				// When the user has denied before, the rationale string is shown first, and the
				// system request starts only after OK is tapped.
				if (activity.shouldShowRequestPermissionRationale(permission)) {
					AlertDialog permissionDialog = AlertFactory.dialog(activity, permissionRationalResId, android.R.string.ok, (dialog, which) -> {
						showPermissionDialog(activity, new String[] {permission}, requestCode);
					});
					permissionDialog.show();
				} else {
					showPermissionDialog(activity, new String[] {permission}, requestCode);
				}
			}
		}
		return permissionGranted;
	}

	/**
	 * Fragment variant: the request goes through the fragment, so the result is delivered to the
	 * fragment's own onRequestPermissionsResult.
	 */
	public static boolean requestPermission(@NonNull BaseFragment fragment, @NonNull String permission, int requestCode, @StringRes int permissionRationalResId) {
		boolean permissionGranted = true;

		// Runtime permissions only enabled in M+
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ContextCompat.checkSelfPermission(fragment.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {

				permissionGranted = false;

				if (fragment.shouldShowRequestPermissionRationale(permission)) {
					AlertDialog permissionDialog = AlertFactory.dialog(fragment.getContext(), permissionRationalResId, android.R.string.ok, (dialog, which) -> {
						showPermissionDialog(fragment, new String[] {permission}, requestCode);
					});
					permissionDialog.show();
				} else {
					showPermissionDialog(fragment, new String[] {permission}, requestCode);
				}
			}
		}
		return permissionGranted;
	}

	/**
	 * Asks for the whole array in one system request, including entries that are already granted,
	 * and shows no rationale dialog.
	 */
	public static boolean requestPermissions(@NonNull BaseActivity activity, @NonNull String[] permissions, int requestCode, @StringRes int permissionRationalResId) {
		boolean permissionGranted = true;

		// Runtime permissions only enabled in M+
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			for (String permission : permissions) {
				if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
					permissionGranted = false;
				}
			}

			if (!permissionGranted) {
				showPermissionDialog(activity, permissions, requestCode);
			}
		}
		return permissionGranted;
	}

	public static boolean requestPermissions(@NonNull BaseFragment fragment, @NonNull String[] permissions, int requestCode, @StringRes int permissionRationalResId) {
		boolean permissionGranted = true;

		// Runtime permissions only enabled in M+
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			for (String permission : permissions) {
				if (ContextCompat.checkSelfPermission(fragment.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
					permissionGranted = false;
				}
			}

			if (!permissionGranted) {
				showPermissionDialog(fragment, permissions, requestCode);
			}
		}
		return permissionGranted;
	}

	/**
	 * Returns true only for exactly one result that is granted. An empty array, which is what a
	 * cancelled request delivers, gives false.
	 */
	public static boolean onRequestPermissionsResult(int[] grantResults) {
		return grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Requires the array length to equal permissionCount and every entry to be granted. For
	 * example, [GRANTED, DENIED] with count 2 returns false at the second entry. A length of 1
	 * with count 2 returns false without looping.
	 */
	public static boolean onRequestPermissionsResult(int[] grantResults, int permissionCount) {
		boolean permissionGranted = false;

		if (grantResults.length == permissionCount) {
			permissionGranted = true;

			for (int i = 0; i < grantResults.length; i++) {
				if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
					return false;
				}
			}
		}
		return permissionGranted;
	}

	/**
	 * The annotation marks this call as M-only; callers reach it only inside their SDK_INT checks.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private static void showPermissionDialog(@NonNull BaseActivity activity, @NonNull String[] permissions, int requestCode) {
		activity.requestPermissions(permissions, requestCode);
	}

	@TargetApi(Build.VERSION_CODES.M)
	private static void showPermissionDialog(@NonNull Fragment fragment, @NonNull String[] permissions, int requestCode) {
		fragment.requestPermissions(permissions, requestCode);
	}
}
