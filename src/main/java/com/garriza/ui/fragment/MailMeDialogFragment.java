/*
 * Shows a dialog that asks for an email address and requests that the given book's PDF be mailed
 * to it. The book comes from the fragment arguments. A single shared click listener handles three
 * buttons: close, send, and the retry button of the error panel. It drops taps that come less than
 * 500 ms apart. A valid address goes to DataSource.mailMePDF while the content is hidden behind a
 * progress bar. Success dismisses the dialog and shows a toast, and failure reveals the error
 * panel so the user can retry.
 */
package com.garriza.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.DialogFragment;

import com.garriza.manager.DataSource;
import com.garriza.model.Book;
import com.garriza.rebook.R;

public class MailMeDialogFragment extends DialogFragment {
	public static final String TAG = MailMeDialogFragment.class.getName();
	private static final String BOOK = "book";

	private Book book;
	private EditText etEmail;
	private MyErrorView myErrorView;
	private ContentLoadingProgressBar clpProgress;
	private View viewContent;
	/**
	 * Elapsed-realtime time of the last accepted click, used by the listener's 500 ms debounce.
	 */
	private long lastClickTime;


	public static MailMeDialogFragment newInstance(Book book) {
		MailMeDialogFragment fragment = new MailMeDialogFragment();
		Bundle args = new Bundle();
		args.putParcelable(BOOK, book);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			book = getArguments().getParcelable(BOOK);
		}


		// Must run in onCreate, before the dialog is built, for the title-less style and theme to
		// apply.
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mail_me, container, false);

		return view;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		ImageButton ibClose = (ImageButton) view.findViewById(R.id.ibClose);
		ibClose.setOnClickListener(onClickListener);

		viewContent = view.findViewById(R.id.llContent);
		Button btnMailMe = (Button) view.findViewById(R.id.btnMailMe);
		btnMailMe.setOnClickListener(onClickListener);
		clpProgress = (ContentLoadingProgressBar) view.findViewById(R.id.clpProgress);
		etEmail = (EditText) view.findViewById(R.id.etEmail);

		myErrorView = new MyErrorView();
		myErrorView.setUpErrorView(view);
		myErrorView.hide();
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {

			// For example, clicks at 1000 ms and 1300 ms are 300 ms apart, so the second is
			// ignored and lastClickTime stays 1000.
			if (SystemClock.elapsedRealtime() - lastClickTime < 500)
				return;

			lastClickTime = SystemClock.elapsedRealtime();

			switch (view.getId()) {
				case R.id.ibClose:
					MailMeDialogFragment.this.dismiss();
					break;

				// btnFirst is the retry button set up by MyErrorView, so a retry sends the same
				// request again.
				case R.id.btnFirst:
				case R.id.btnMailMe:
					mailMePDF();
					break;
			}
		}
	};


	private void mailMePDF() {
		if (isValid())
			mailMePDF(etEmail.getText().toString(), book.getId());
	}


	/**
	 * The address is rejected if empty or if it fails the platform email pattern; the field then
	 * shows an error and takes focus.
	 */
	private boolean isValid() {
		if (!etEmail.getText().toString().equals("")
				&& Patterns.EMAIL_ADDRESS.matcher(etEmail.getText().toString()).matches()) {
			return true;
		}
		etEmail.setError(getString(R.string.email_not_valid));
		etEmail.requestFocus();
		return false;
	}


	private void mailMePDF(String email, long book_id) {
		clpProgress.show();
		viewContent.setVisibility(View.INVISIBLE);
		myErrorView.hide();
		// The application context is captured before the request so the success toast can still be
		// shown after the dialog is dismissed.
		final Context context = getActivity().getApplicationContext();
		DataSource dataSource = new DataSource(getActivity());
		dataSource.mailMePDF(email, book_id, new DataSource.MyApiCallback() {
			@Override
			public void onSuccess(Object object) {
				clpProgress.hide();
				// A dialog whose screen was left meanwhile has no fragment manager to dismiss it.
				if (isAdded()) {
					MailMeDialogFragment.this.dismiss();
				}
				Toast.makeText(context, R.string.pdf_sent_success, Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFailure(Throwable t) {
				clpProgress.hide();
				myErrorView.show();
			}
		});

	}

	/**
	 * A non-static inner class, so its retry button can reuse the fragment's onClickListener;
	 * setUpErrorView must run before hide or show, because viewError is null until then.
	 */
	public class MyErrorView {
		public View viewError;

		public void hide() {
			viewError.setVisibility(View.GONE);
		}

		public void show() {
			viewError.setVisibility(View.VISIBLE);
		}

		public void setUpErrorView(View rootView) {
			viewError = rootView.findViewById(R.id.error);
			((TextView) rootView.findViewById(R.id.tvErrorMessage)).setText(R.string.retry_message);
			Button btnFirst = (Button) rootView.findViewById(R.id.btnFirst);
			btnFirst.setText(R.string.retry);
			btnFirst.setOnClickListener(onClickListener);
			rootView.findViewById(R.id.btnSecond).setVisibility(View.GONE);
		}
	}
}
