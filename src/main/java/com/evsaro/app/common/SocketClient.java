/*
 * Keeps one process-wide MINA text-line socket connection to the server and passes its traffic
 * through a main-looper Handler. Callers send a command string with a task name and listeners.
 * send registers the listener under that name, writes the line and arms a delayed failure message.
 * messageReceived cancels that timer on any reply with a nonzero TaskID and posts the reply to the
 * Handler, which removes and calls the listener for the reply's TaskName. Replies with TaskID 0
 * are server pushes; they are stored through PushResponseDao and shown as a notification, a
 * lock-screen popup and a vibration. When the socket is down or the user is not logged in, send
 * stashes the request, reconnects and/or logs in with the stored credentials, and replays it;
 * sessionClosed and the RECONNECTUNTILCONN loop reconnect on their own, and downLoadApk separately
 * fetches and installs an update package.
 */
package com.evsaro.app.common;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pririza.yszk.R;
import com.evsaro.app.SosoApplication;
import com.evsaro.app.activity.BaseActivity;
import com.evsaro.app.activity.LoadingActivity;
import com.evsaro.app.activity.MenuActivity;
import com.evsaro.app.data.BasePushResponse;
import com.evsaro.app.data.BaseRequest;
import com.evsaro.app.data.BaseResponse;
import com.evsaro.app.data.LoginRequest;
import com.evsaro.app.data.LoginResponse;
import com.evsaro.app.data.PushResponse;
import com.evsaro.app.db.DataHelper;
import com.evsaro.app.db.PushResponseDao;
import com.evsaro.app.view.DoubleButtonDialog;
import com.evsaro.app.view.DownloadDialog;
import com.evsaro.app.view.LockPopup;
import com.evsaro.app.view.OnMyClickListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.URL;
import java.nio.charset.Charset;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.future.WriteFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.LineDelimiter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.SocketSessionConfig;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

/**
 * socket连接类
 * 
 */
public class SocketClient extends IoHandlerAdapter {
	/**
	 * Created only by init; getInstance returns null until init has run once.
	 */
	private static SocketClient instance = null;

	/**
	 * A new connector is built on every connect attempt and disposed when that attempt fails or
	 * the session is closed.
	 */
	private NioSocketConnector connector;

	/**
	 * Null while disconnected; set by connect on success and cleared by close.
	 */
	private IoSession session;

	private InetSocketAddress address;

	/**
	 * The download streams are fields so the dialog's close button can close them from another
	 * thread while the download thread is blocked reading.
	 */
	private BufferedInputStream bis;
	private InputStream is;
	private FileOutputStream fos;

	/**
	 * Pending reply listeners keyed by task name, one per name: a second send with the same name
	 * before the reply arrives replaces the first listener. The default Handler case removes each
	 * entry when its reply comes in.
	 */
	private HashMap<String, OnMessageReceivedListener> mReceivedListenerMap;
	/**
	 * loginTask sends with whatever these hold, so every login path assigns them first; the last
	 * assignment before the reply wins.
	 */
	public OnMessageReceivedListener mLoginReceivedListener;
	public OnErrorListener mLoginErrorListener;
	/**
	 * Read by ConnectTask.onPostExecute; each conectServer call overwrites them.
	 */
	private OnMessageReceivedListener mConnectReceivedListener;
	private OnErrorListener mConnectErrorListener;

	/**
	 * Built on the first heartbeat and reused after that.
	 */
	private BaseRequest mHeartRequest;
	private Gson mGson;
	/**
	 * Set by init and used by isBackground, isConnectionAvailable and the socket-exception toast.
	 */
	private static Context context;
	private static PushResponseDao mPushResponseDao;
	private static Thread mDownloadthread;
	private DownloadDialog mDownloadDialog;
	private ProgressBar pd;
	private PushResponse mPushResponse;
	/**
	 * Byte counts written by the download thread and read on the main thread by
	 * refreshDownloadDialog; mDownloadPro holds the percentage.
	 */
	private int mDownloadSize = 0;
	private int mFileSize = 0;

	/**
	 * The last non-null error listener handed to send. MSG_SEND_FAIL calls it, so a failure is
	 * reported to the most recent caller that supplied one.
	 */
	private OnErrorListener mOnErrorListener;

	/**
	 * Message codes for mHandler. A plain new Message() has what 0, which no case matches, so it
	 * reaches the default case as a server reply.
	 */
	private static final int MSG_SOCKET_EXCEPTION = 1;
	private static final int FILE_NOT_FUND = 2;
	private static final int MSG_SOCKET_LOGIN_ERROR = 3;
	private static final int MSG_SOCKET_PUSHMSG = 4;
	private static final int FILE_DOWNLOADING = 5;
	private static final int MSG_SEND_FAIL = 6;
	private static final int SEND_HEART = 7;
	private static final int RECONNECTUNTILCONN = 8;

	ExecutorService executor;

	/**
	 * mIsConnected mirrors the last connect or close. mIsConnecting is true while a connect is
	 * running, and send refuses requests while it is set.
	 */
	private boolean mIsConnected;
	public boolean mIsConnecting;
	/**
	 * True while the request being sent is the login command; it lets that request past the
	 * logged-in check in send.
	 */
	private boolean mLoginFlg;
	/**
	 * Gate for the automatic reconnect in sessionClosed. It is cleared when a reconnect starts and
	 * set again when the follow-up login answers or fails, when no credentials are stored, or when
	 * there is no network.
	 */
	public boolean mReconnect;

	/**
	 * Only one failed request can wait for replay; a later failure overwrites it.
	 */
	private String mFailRequest;
	private String mFailTaskName;
	private OnMessageReceivedListener mFailListener;
	private OnErrorListener mFailErrorListener;
	/**
	 * With a total of 1, the first failure raises mReconnectTime from 0 to 1 and retries once. The
	 * next failure finds 1 == 1, posts MSG_SEND_FAIL and resets the count to 0.
	 */
	private int mReconnectTotalTime;
	private int mReconnectTime;
	private int mDownloadPro;

	private SocketClient() {
		mReceivedListenerMap = new HashMap<String, OnMessageReceivedListener>();
		mGson = new Gson();
		executor = Executors.newCachedThreadPool();
		mIsConnected = false;
		mIsConnecting = false;
		mLoginFlg = false;
		mReconnect = true;
		// One retry per request before the failure is reported.
		mReconnectTotalTime = 1;
		mReconnectTime = 0;
		mDownloadPro = 0;
	}

	public static SocketClient getInstance() {
		return instance;
	}

	/**
	 * context is replaced on every call, but the instance is created only once. If building the
	 * DAO throws on the first call, the DAO stays null and incoming pushes are not stored.
	 */
	public static void init(Context con, DataHelper helper) {
		context = con;
		if (instance == null) {
			instance = new SocketClient();
		}
		try {
			mPushResponseDao = new PushResponseDao(helper);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Invoked on the main thread, either from mHandler with the raw reply line or from ConnectTask
	 * with the connect-success text.
	 */
	public interface OnMessageReceivedListener {
		public void onMessageReceivedListener(String message);
	}

	/**
	 * Invoked on the main thread when a connect fails or a send fails or times out.
	 */
	public interface OnErrorListener {
		public void OnErrorListener();
	}

	/**
	 * Starts the endless reconnect loop handled by the RECONNECTUNTILCONN case.
	 */
	public void connectionChangeReconnect(){
		mHandler.sendMessage(mHandler.obtainMessage(RECONNECTUNTILCONN));
	}
	/**
	 * Timeouts in milliseconds. sessionCreated divides the write and idle values by 1000, giving
	 * 15 s and 60 s. HEART_TIME is 180000 ms, three minutes between heartbeats.
	 */
	public static final long CONNECT_TIMEOUT = 10 * 1000;
	public static final long WRITE_TIMEOUT = 15 * 1000;
	public static final long READ_TIMEOUT = 15 * 1000;
	public static final long IDLE_TIME = 1 * 60 * 1000;
	public static final long HEART_TIME = 3 * 60 * 1000;

	/**
	 * Bound to the main looper, so toasts, dialogs and listener calls run on the UI thread
	 * whichever thread posts: the MINA I/O thread, the AsyncTask or the download thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SOCKET_EXCEPTION:
				Toast.makeText(
						context,
						SosoApplication.getCurrentActivity().getString(
								R.string.err_socket_exception),
						Toast.LENGTH_SHORT).show();
				break;

			// A push of type 3 reaches this case. It removes the saved password and offers two
			// choices: log in again or quit the application.
			case MSG_SOCKET_LOGIN_ERROR: {
				mPushResponse = (PushResponse) msg.obj;
				final DoubleButtonDialog dialog = new DoubleButtonDialog(
						SosoApplication.getCurrentActivity(), context
								.getResources().getDrawable(
										R.drawable.bg_dialog_login_ex),
						mPushResponse.getContent());
				SharedPreferences.Editor editor = SosoApplication.mMenuActivity.sharedPreferences
						.edit();
				// Every automatic login path needs both username and password to be non-empty, so
				// removing the password stops them from logging in again with stored credentials.
				editor.remove("password");
				editor.commit();
				dialog.setLeftButton("重新登录", new OnMyClickListener() {
					@Override
					public void onMyClick(View v) {
						// Closes the session, switches the menu to view 2 and reconnects with
						// no-op listeners unless a connect is already running.
						getInstance().close();
						SosoApplication.mMenuActivity.changeView(2, true, null);
						if (!mIsConnecting) {
							conectServer(
									new OnMessageReceivedListener() {
										@Override
										public void onMessageReceivedListener(
												String message) {

										}
									}, new OnErrorListener() {
										@Override
										public void OnErrorListener() {

										}
									});
						}
						dialog.dismiss();
					}
				});
				dialog.setCancelable(false);
				dialog.setRightButton("退出", new OnMyClickListener() {
					@Override
					public void onMyClick(View v) {
						SosoApplication.finish();
					}
				});
				dialog.show();
			}
				break;
			case MSG_SOCKET_PUSHMSG:
				// Only pushes of type 1 or 2 arrive here. They are saved with the user and school
				// from preferences before the UI is updated.
				mPushResponse = (PushResponse) msg.obj;

				if (mPushResponseDao != null && mPushResponse != null) {
					try {
						mPushResponse
								.setUserId(SosoApplication.mMenuActivity.sharedPreferences
										.getString("username", ""));
						mPushResponse
								.setSchoolId(SosoApplication.mMenuActivity.sharedPreferences
										.getString("schoolId", ""));
						// Every "T" in the time string is replaced by a space, so a date and time
						// joined by T are stored separated by a space.
						mPushResponse.setTime(mPushResponse.getTime().replaceAll("T", " "));
						mPushResponseDao.createOrUpdate(mPushResponse);
						SosoApplication.mMenuActivity.reRefreshMsgNum();
						// 判断是否在消息页，是刷新list，其他页面只改变messsagenum
						if (SosoApplication.mMenuActivity.mCurrentIndex == 1) {
							SosoApplication.mMenuActivity.mNewsFragment
									.refreshList();
						}
						// 判断程序是否在后台运行
						if (isBackground()) {
							showNotification();
						}
						// 判断屏幕是否处于锁定状态
						KeyguardManager mKeyguardManager = (KeyguardManager) SosoApplication.mMenuActivity
								.getSystemService(Context.KEYGUARD_SERVICE);
						// While the screen is locked, a LockPopup activity shows the push title
						// and content. From the background it is started as a launcher task that
						// clears the activities above it.
						if (mKeyguardManager.inKeyguardRestrictedInputMode()) {
							Intent intent = new Intent(
									SosoApplication.mMenuActivity,
									LockPopup.class);
							if (isBackground()) {
								intent.addCategory(Intent.CATEGORY_LAUNCHER);
								intent
										.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
												| Intent.FLAG_ACTIVITY_CLEAR_TOP);
							} else {
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							}
							intent.putExtra("Title", mPushResponse.getTitle());
							intent.putExtra("Content", mPushResponse
									.getContent());
							SosoApplication.mMenuActivity.startActivity(intent);
						}
						// Vibrates for 1000 ms for every stored push, whether or not the screen is
						// locked.
						VibratorUtil.Vibrate(SosoApplication.mMenuActivity, 1000);
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
				break;
			case FILE_NOT_FUND:

				// Posted by the download thread when the server gives no positive content length,
				// or when it fails before any stream is opened.
				Toast.makeText(SosoApplication.getCurrentActivity(), "服务器上不没有更新包",
						Toast.LENGTH_SHORT).show();
				break;
			case FILE_DOWNLOADING:

				refreshDownloadDialog();
				break;
			// Posted at once for refused sends, or WRITE_TIMEOUT after a write. messageReceived
			// removes every pending MSG_SEND_FAIL on any reply with a nonzero TaskID, so one reply
			// cancels the timers of all outstanding requests.
			case MSG_SEND_FAIL:
				Log.d("CHIN", "MSG_SEND_FAIL");
				if (mOnErrorListener != null) {
					mOnErrorListener.OnErrorListener();
				} else {
					Toast.makeText(SosoApplication.getCurrentActivity(),
							SosoApplication.getCurrentActivity().getString(
									R.string.err_socket_exception),
							Toast.LENGTH_SHORT).show();
				}
				break;

			// Each SEND_HEART sends one heartbeat and re-posts itself HEART_TIME later.
			// sessionClosed removes all pending ones when the session ends.
			case SEND_HEART:
				if (mHeartRequest == null) {
					mHeartRequest = new BaseRequest();
					mHeartRequest.setTaskID("2");
					mHeartRequest.setTaskName("mHeartRequest");
				}
				// The SOCKET_HEART task name lets send write even when its own connected check
				// fails.
				send(Setting.SOCKET_HEART + mGson.toJson(mHeartRequest), Setting.SOCKET_HEART,
						new OnMessageReceivedListener() {
							@Override
							public void onMessageReceivedListener(
									String message) {

							}
						}, new OnErrorListener() {
							@Override
							public void OnErrorListener() {

							}
						});
				mHandler.sendMessageDelayed(
						mHandler.obtainMessage(SEND_HEART), HEART_TIME);
				break;

			// Drops any stashed request so nothing is replayed. A failed connect re-posts this
			// same message, so attempts repeat until one succeeds.
			case RECONNECTUNTILCONN:
				mFailRequest = "";
				mFailTaskName = "";
				mFailListener = null;
				mFailErrorListener = null;
				mIsConnecting = true;
				Log.d("CHIN", "无限连接服务器，知道连接成功");
				conectServer(new OnMessageReceivedListener() {
					@Override
					public void onMessageReceivedListener(String message) {
						// 重新登陆
						if (((BaseActivity) SosoApplication.getCurrentActivity()).sharedPreferences
								.getString("username", "").length() > 0
								&& ((BaseActivity) SosoApplication.getCurrentActivity()).sharedPreferences
										.getString("password", "").length() > 0) {
							// On the login answer the connect state flags are reset and the login
							// result is recorded in AppContents.
							mLoginReceivedListener = new OnMessageReceivedListener() {
								@Override
								public void onMessageReceivedListener(
										String message) {
									mReconnect = true;
									mIsConnecting = false;
									LoginResponse loginResponse = mGson
											.fromJson(message,
													LoginResponse.class);
									if (loginResponse.isSucess()) {
										AppContents.getParameters().setLogined(
												true);
									} else {
										AppContents.getParameters().setLogined(
												false);
									}
								}
							};
							mLoginErrorListener = new OnErrorListener() {
								@Override
								public void OnErrorListener() {
									mReconnect = true;
									mIsConnecting = false;
									AppContents.getParameters().setLogined(
											false);
								}
							};
							loginTask(
									((BaseActivity) SosoApplication
											.getCurrentActivity()).sharedPreferences
											.getString("username", ""),
									((BaseActivity) SosoApplication
											.getCurrentActivity()).sharedPreferences
											.getString("password", ""));
						}
						// Starts a heartbeat chain at once after a successful connect, in addition
						// to the one ConnectTask schedules.
						mHandler.sendMessage(mHandler
								.obtainMessage(SEND_HEART));
					}
				}, new OnErrorListener() {
					@Override
					public void OnErrorListener() {
						mHandler.sendMessage(mHandler
								.obtainMessage(RECONNECTUNTILCONN));
					}
				});
				break;
			default:
				// Gson returns null for a null or empty string, so such a message is ignored. A
				// reply whose task name has no registered listener is dropped. Removing the entry
				// means each listener fires at most once.
				BaseResponse baseResponse = mGson.fromJson(msg.getData()
						.getString("result"), BaseResponse.class);
				if (baseResponse == null) {
					break;
				}
				OnMessageReceivedListener receivedListener = mReceivedListenerMap
						.remove(baseResponse.getTaskName());
				if (receivedListener != null) {
					receivedListener.onMessageReceivedListener(msg.getData()
							.getString("result"));
				}
				break;
			}
		}
	};

	/**
	 * Runs on a MINA I/O thread. The server's greeting literal is ignored, and every other line is
	 * parsed as a BasePushResponse to read its TaskID.
	 */
	@Override
	public void messageReceived(IoSession session, Object message)
			throws Exception {
		Log.d("CHIN", message.toString());
		if (!"连接成功！".equals(message.toString())) {
			if (mGson.fromJson(message.toString(), BasePushResponse.class)
					.getTaskID() != 0) {
				mHandler.removeMessages(MSG_SEND_FAIL);
			} else if (mGson.fromJson(message.toString(), BasePushResponse.class)
					.getTaskID() == 0) {
				// Pushes are handled only while both credentials are stored. Type 3 goes to the
				// login-error dialog, types 1 and 2 are stored, and any other type is dropped.
				if (SosoApplication.mMenuActivity.sharedPreferences.getString(
						"username", "").length() != 0
						&& SosoApplication.mMenuActivity.sharedPreferences
								.getString("password", "").length() != 0) {
					// each push goes to the main thread in its own message, so a second push
					// can't replace the first before it is handled
					PushResponse pushResponse = mGson.fromJson(message.toString(),
							PushResponse.class);
					if (pushResponse.getType() == 3) {
						mHandler.sendMessage(mHandler
								.obtainMessage(MSG_SOCKET_LOGIN_ERROR, pushResponse));
						return;
					} else if (pushResponse.getType() != 1
							&& pushResponse.getType() != 2) {
						return;
					}
					mHandler.sendMessage(mHandler
							.obtainMessage(MSG_SOCKET_PUSHMSG, pushResponse));
				}
				return;
			}
			// Replies are wrapped in a Bundle under "result" with what 0, which sends them to the
			// Handler's default case.
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("result", message.toString());
			msg.setData(bundle);
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Finds this app's own process by package name. The result is true only when its importance
	 * equals IMPORTANCE_BACKGROUND, and false when the process is not in the list.
	 */
	public static boolean isBackground() {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();

		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(context.getPackageName())) {
				if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
					return true;
				} else {
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * Reads mPushResponse, which the caller has just set. Notification id 1 makes each new push
	 * replace the previous notification.
	 */
	private void showNotification() {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) SosoApplication
				.getCurrentActivity().getSystemService(ns);
		int icon = R.drawable.ic_launcher;
		CharSequence tickerText = mPushResponse.getTitle();
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, tickerText, when);

		Context context = SosoApplication.getCurrentActivity()
				.getApplicationContext();
		CharSequence contentTitle = mPushResponse.getTitle();
		CharSequence contentText = mPushResponse.getContent();

		Intent notificationIntent = new Intent(
				SosoApplication.getCurrentActivity(), MenuActivity.class);
		// Tells MenuActivity the launch came from a push, and passes the push type.
		notificationIntent.putExtra("pushSystemMessage", true);
		notificationIntent.putExtra("messageType", mPushResponse.getType());
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(
				SosoApplication.getCurrentActivity(), 1, notificationIntent, 0);

		// DEFAULT_ALL adds the default sound, vibration and lights. AUTO_CANCEL removes the
		// notification once it is tapped.
		notification.defaults = Notification.DEFAULT_ALL;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(context, contentTitle, contentText,
				contentIntent);
		mNotificationManager.notify(1, notification);
	}

	/**
	 * Low-level write used by the public send, which ignores the result. Returns false without a
	 * session; otherwise it returns the write future's written state at the moment of the call.
	 */
	private boolean send(String buffer) {
		String toServer = buffer;
		try {
			toServer = new String(buffer.getBytes("UTF-8")); // utf-8
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (session != null) {
			WriteFuture future = session.write(toServer);
			return future.isWritten();
		}
		return false;
	}

	/**
	 * Blocks until the connect succeeds or CONNECT_TIMEOUT (10 s) passes, so it must run off the
	 * main thread; ConnectTask does that.
	 */
	private boolean connect() {
		address = new InetSocketAddress(Setting.SOCKET_HOST,
				Setting.SOCKET_PORT);
		if (address != null) {
			connector = new NioSocketConnector();
			connector.setHandler(this);
			connector.setConnectTimeoutMillis(CONNECT_TIMEOUT);
			// Lines are UTF-8 and end in CRLF in both directions. 2*1024*1024 caps each line at
			// 2097152 in either direction.
			TextLineCodecFactory lineCodec_en = new TextLineCodecFactory(
					Charset.forName("UTF-8"), LineDelimiter.WINDOWS.getValue(),
					LineDelimiter.WINDOWS.getValue());
			lineCodec_en.setDecoderMaxLineLength(2 * 1024 * 1024);
			lineCodec_en.setEncoderMaxLineLength(2 * 1024 * 1024);
			connector.getFilterChain().addLast("codec",
					new ProtocolCodecFilter(lineCodec_en));
			Log.d("CHIN", "start connect");
			ConnectFuture connectFuture = connector.connect(address);
			connectFuture.awaitUninterruptibly();
			if (connectFuture.isConnected()) {
				session = connectFuture.getSession();
			} else {
				// a failed attempt's connector is not used again: free its threads and selectors
				connector.dispose();
			}
			// Set from the future's own result, so a failed attempt leaves the flag false.
			mIsConnected = connectFuture.isConnected();
		}
		return mIsConnected;
	}

	/**
	 * This overload also replaces the login listeners; the two-argument one keeps the current
	 * ones.
	 */
	public void conectServer(OnMessageReceivedListener connectReceivedListener,
			OnErrorListener connectErrorListener,
			OnMessageReceivedListener loginReceivedListener,
			OnErrorListener loginErrorListener) {
		mConnectReceivedListener = connectReceivedListener;
		mConnectErrorListener = connectErrorListener;
		mLoginReceivedListener = loginReceivedListener;
		mLoginErrorListener = loginErrorListener;
		new ConnectTask().execute();
	}

	public void conectServer(OnMessageReceivedListener connectReceivedListener,
			OnErrorListener connectErrorListener) {
		mConnectReceivedListener = connectReceivedListener;
		mConnectErrorListener = connectErrorListener;

		new ConnectTask().execute();
	}

	/**
	 * doInBackground runs on a worker thread and onPostExecute on the main thread. mIsConnecting
	 * is cleared on either result before the connect listeners are called.
	 */
	private class ConnectTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {
			mIsConnecting = true;
			return connectToSer();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (!result) {
				Log.d("CHIN", "connect failed");
				mIsConnecting = false;
				if (mConnectErrorListener != null) {
					mConnectErrorListener.OnErrorListener();
				}
			} else {
				mIsConnecting = false;
				if (mConnectReceivedListener != null) {
					mConnectReceivedListener.onMessageReceivedListener("连接成功");
				}
				// The first heartbeat of this connection goes out HEART_TIME after the connect.
				mHandler.sendMessageDelayed(mHandler.obtainMessage(SEND_HEART),
						HEART_TIME);
			}
		}
	}

	private boolean connectToSer() {
		return getInstance().connect();
	}

	/**
	 * Reports whether a live session exists; whether a connect attempt is running is held in the
	 * mIsConnecting field.
	 */
	public boolean isConnecting() {
		return session == null ? false : session.isConnected();
	}

	/**
	 * Sends with the current mLoginReceivedListener and mLoginErrorListener, so callers assign
	 * those first. If the package lookup fails, the version field is left unset.
	 */
	public void loginTask(String username, String password) {
		LoginRequest loginData = new LoginRequest();
		loginData.setTelephone(username);
		loginData.setPassword(password);
		try {
			PackageInfo pinfo = SosoApplication.getCurrentActivity()
					.getPackageManager().getPackageInfo(
							SosoApplication.getCurrentActivity()
									.getPackageName(),
							PackageManager.GET_CONFIGURATIONS);
			loginData.setVersionNo(pinfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		loginData.setSchoolID(AppContents.getParameters().getSchoolId());
		// The wire format is the command prefix followed directly by the JSON body.
		String data = Setting.SOCKET_LOGIN + mGson.toJson(loginData);
		getInstance().send(data, Setting.SOCKET_LOGIN, mLoginReceivedListener,
				mLoginErrorListener);
	}

	/**
	 * Requests are handled in this order: refuse while connecting or offline; if connected, log in
	 * first when needed or else write; if not connected, reconnect once and then replay.
	 */
	public void send(String request, String taskName,
			OnMessageReceivedListener listener, OnErrorListener errorListener) {
		Log.d("CHIN", request);
		if (Setting.SOCKET_LOGIN.equals(taskName)) {
			mLoginFlg = true;
		} else {
			mLoginFlg = false;
		}
		if (errorListener != null) {
			mOnErrorListener = errorListener;
		}
		// LoadingActivity is exempt from this refusal, so sends made from it go on to the
		// connection checks.
		if ((mIsConnecting || !isConnectionAvailable())
				&& (!(SosoApplication.getCurrentActivity() instanceof LoadingActivity))) {
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SEND_FAIL));
			return;
		}
		if ((session != null && session.isConnected())
				|| Setting.SOCKET_HEART.equals(taskName)) {
			// Login requests and SOCKET_EXPRESSINFO go through without a login; anything else
			// waits for a login and is then replayed.
			if (!AppContents.getParameters().isLogined() && !mLoginFlg
					&& !Setting.SOCKET_EXPRESSINFO.equals(taskName)) {
				if (mReconnectTime == mReconnectTotalTime) {
					mHandler.sendMessage(mHandler.obtainMessage(MSG_SEND_FAIL));
					mReconnectTime = 0;
				} else {
					if (((BaseActivity) SosoApplication.getCurrentActivity()).sharedPreferences
							.getString("username", "").length() != 0
							&& ((BaseActivity) SosoApplication
									.getCurrentActivity()).sharedPreferences
									.getString("password", "").length() != 0) {
						mFailRequest = request;
						mFailTaskName = taskName;
						mFailListener = listener;
						mFailErrorListener = errorListener;
						mReconnectTime++;
						// On a successful login the stashed request goes through send again. Since
						// the user is now logged in, it reaches the write branch. If no
						// credentials are stored, nothing is sent and no failure is posted.
						mLoginReceivedListener = new OnMessageReceivedListener() {
							@Override
							public void onMessageReceivedListener(String message) {
								LoginResponse loginResponse = mGson.fromJson(
										message, LoginResponse.class);
								if (mFailRequest != null
										&& mFailTaskName != null
										&& mFailListener != null
										&& mFailErrorListener != null) {
									if (loginResponse.isSucess()) {
										AppContents.getParameters().setLogined(
												true);
										send(mFailRequest, mFailTaskName,
												mFailListener,
												mFailErrorListener);
									} else {
										AppContents.getParameters().setLogined(
												false);
									}
								}
							}
						};
						mLoginErrorListener = new OnErrorListener() {
							@Override
							public void OnErrorListener() {
								AppContents.getParameters().setLogined(false);
							}
						};
						loginTask(
								((BaseActivity) SosoApplication
										.getCurrentActivity()).sharedPreferences
										.getString("username", ""),
								((BaseActivity) SosoApplication
										.getCurrentActivity()).sharedPreferences
										.getString("password", ""));
					}
				}
			} else {
				Log.d("CHIN", "socket4");
				// A request that reaches the write branch resets the retry count.
				mReconnectTime = 0;
				if (listener != null) {
					// The listener is registered before the write, so a fast reply cannot arrive
					// before it.
					mReceivedListenerMap.put(taskName, listener);
				}
				if (request != null) {
					send(request);
					// This timer becomes the failure report unless a reply with a nonzero TaskID
					// removes it first.
					mHandler.sendMessageDelayed(mHandler
							.obtainMessage(MSG_SEND_FAIL), WRITE_TIMEOUT);
				}
			}
		} else {// if not Connected
			Log.d("CHIN", "socket1");
			Log.d("CHIN", "socket2");
			if (mReconnectTime == mReconnectTotalTime) {
				mHandler.sendMessage(mHandler.obtainMessage(MSG_SEND_FAIL));
				mReconnectTime = 0;
			} else {
				mFailRequest = request;
				mFailTaskName = taskName;
				mFailListener = listener;
				mFailErrorListener = errorListener;
				mReconnectTime++;
				Log.d("CHIN", "socket3");
				// After the reconnect, a login request is replayed as is; any other request needs
				// a login first, and without stored credentials it fails.
				conectServer(new OnMessageReceivedListener() {
					@Override
					public void onMessageReceivedListener(String message) {
						if (mLoginFlg) {
							send(mFailRequest, mFailTaskName,
									mFailListener, mFailErrorListener);
						} else {
							if (((BaseActivity) SosoApplication
									.getCurrentActivity()).sharedPreferences
									.getString("username", "")
									.length() != 0
									&& ((BaseActivity) SosoApplication
											.getCurrentActivity()).sharedPreferences
											.getString("password", "")
											.length() != 0) {
								mLoginReceivedListener = new OnMessageReceivedListener() {
									@Override
									public void onMessageReceivedListener(
											String message) {
										LoginResponse loginResponse = mGson
												.fromJson(message,
														LoginResponse.class);
										if (mFailRequest != null
												&& mFailTaskName != null
												&& mFailListener != null
												&& mFailErrorListener != null) {
											if (loginResponse.isSucess()) {
												AppContents.getParameters()
														.setLogined(true);
												send(mFailRequest,
														mFailTaskName,
														mFailListener,
														mFailErrorListener);
											} else {
												AppContents.getParameters()
														.setLogined(false);
											}
										}
									}
								};
								mLoginErrorListener = new OnErrorListener() {
									@Override
									public void OnErrorListener() {
										AppContents.getParameters()
												.setLogined(false);
									}
								};
								loginTask(
										((BaseActivity) SosoApplication
												.getCurrentActivity()).sharedPreferences
												.getString(
														"username",
														""),
										((BaseActivity) SosoApplication
												.getCurrentActivity()).sharedPreferences
												.getString(
														"password",
														""));
							} else {
								mHandler.sendMessage(mHandler
										.obtainMessage(MSG_SEND_FAIL));
							}
						}
					}
				}, new OnErrorListener() {

					@Override
					public void OnErrorListener() {
						// A failed reconnect resets the count and reports to mOnErrorListener,
						// then hands over to the endless RECONNECTUNTILCONN loop.
						mReconnectTime = 0;
						mOnErrorListener.OnErrorListener();
						mHandler.sendMessage(mHandler.obtainMessage(RECONNECTUNTILCONN));
					}
				});
			}
		}
	}

	/**
	 * Does nothing without a session. close(true) closes at once without flushing queued writes,
	 * and the connector is disposed with it.
	 */
	public void close() {
		if (session != null) {
		    session.close(true);
		    mIsConnected = false;
		    session = null;
		    connector.dispose();
		}
	}

	
	/**
	 * Only mobile and Wi-Fi connections count; any other network type is treated as unavailable.
	 */
	public static boolean isConnectionAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobNetInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiNetInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// devices without a mobile or wifi radio return null here
		return (mobNetInfo != null && mobNetInfo.isConnected())
				|| (wifiNetInfo != null && wifiNetInfo.isConnected());
	}

	@Override
	public void sessionCreated(final IoSession session) throws Exception {
		// Write timeout becomes 15 s and writer idle time 60 s. SoLinger 0 makes a close drop
		// unsent data.
		SocketSessionConfig cfg = (SocketSessionConfig) session.getConfig();
		cfg.setUseReadOperation(false);
		cfg.setSoLinger(0);
		cfg.setWriteTimeout((int) WRITE_TIMEOUT / 1000);
		cfg.setWriterIdleTime((int) IDLE_TIME / 1000);
	}

	/**
	 * Idle events are received but not acted on.
	 */
	@Override
	public void sessionIdle(final IoSession session, final IdleStatus status)
			throws Exception {

	}

	@Override
	public void exceptionCaught(final IoSession session, final Throwable cause)
			throws Exception {
		// Only a SocketException closes the session; other exceptions leave it open.
		if (cause instanceof SocketException) {
			mIsConnected = false;
			close();
		}
	}

	@Override
	public void sessionClosed(IoSession session) throws Exception {
		super.sessionClosed(session);
		Log.d("CHIN", "close session");
		// Heartbeats stop with the session; the next connect schedules them again.
		mHandler.removeMessages(SEND_HEART);
		// Without a network, the gate is reopened and no reconnect is tried here.
		if (!isConnectionAvailable()) {
			getInstance().mReconnect = true;
			return;
		}
		// The gate lets only one automatic reconnect run at a time. It stays closed until the
		// login below answers, or until the RECONNECTUNTILCONN loop's login reopens it.
		if (mReconnect) {
			mReconnect = false;
			// A live session or a running connect means a reconnect is not needed, so the gate is
			// reopened and the method returns.
			if (getInstance().isConnecting() || getInstance().mIsConnecting) {
				getInstance().mReconnect = true;
				return;
			}
			Log.d("CHIN", isConnectionAvailable() + "");
			conectServer(new OnMessageReceivedListener() {
				@Override
				public void onMessageReceivedListener(String message) {
					// 自动重新登陆
					mLoginReceivedListener = new OnMessageReceivedListener() {
						@Override
						public void onMessageReceivedListener(String message) {
							mReconnect = true;
						}
					};

					mLoginErrorListener = new OnErrorListener() {
						@Override
						public void OnErrorListener() {
							mReconnect = true;
						}
					};
					if (((BaseActivity) SosoApplication.getCurrentActivity()).sharedPreferences
							.getString("username", "").length() != 0
							&& ((BaseActivity) SosoApplication
									.getCurrentActivity()).sharedPreferences
									.getString("password", "").length() != 0) {
						loginTask(
								((BaseActivity) SosoApplication
										.getCurrentActivity()).sharedPreferences
										.getString("username", ""),
								((BaseActivity) SosoApplication
										.getCurrentActivity()).sharedPreferences
										.getString("password", ""));
					} else {
						mReconnect = true;
					}
				}
			}, new OnErrorListener() {

				@Override
				public void OnErrorListener() {
					mHandler.sendMessage(mHandler.obtainMessage(RECONNECTUNTILCONN));
				}
			});
		}
	}

	/**
	 * Shows the dialog if it is hidden, then sets the text to downloaded/total sizes and the bar
	 * to the percentage. It dismisses itself at 100.
	 */
	private void refreshDownloadDialog() {
		if (!mDownloadDialog.isShowing())
			mDownloadDialog.show();

		mDownloadDialog.setProgress(ByteConversionGBMBKB(mDownloadSize) + "/"
				+ ByteConversionGBMBKB(mFileSize));
		pd.setProgress(mDownloadPro);
		if (mDownloadPro == 100) {
			mDownloadDialog.dismiss();
		}

	}

	/**
	 * The close button interrupts the download thread and closes its streams on a separate thread.
	 * This makes a blocked read throw, and the catch block dismisses the dialog.
	 */
	public void downLoadApk(final String path) {
		mDownloadDialog = new DownloadDialog(SosoApplication
				.getCurrentActivity());
		pd = mDownloadDialog.mProgressBar;
		mDownloadDialog.setCancelable(false);
		mDownloadDialog.setCloseBtnClick(new OnMyClickListener() {
			@Override
			public void onMyClick(View v) {
				if (mDownloadthread != null) {
					new Thread() {
						public void run() {
							mDownloadthread.interrupt();
							try {
								fos.close();
								bis.close();
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								mDownloadthread = null;
							}
						}
					}.start();
				}
				mDownloadDialog.dismiss();
			}
		});
		mDownloadthread = new Thread() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					URL url = new URL(path);
					conn = (HttpURLConnection) url
							.openConnection();
					conn.setConnectTimeout(5000);
					is = conn.getInputStream();
					// Always writes to the same file name under Setting.FILE_PATH, overwriting any
					// earlier download.
					File file = new File(Setting.FILE_PATH, "updata.apk");
					fos = new FileOutputStream(file);
					bis = new BufferedInputStream(is);
					byte[] buffer = new byte[1024];
					int len;
					mFileSize = conn.getContentLength();
					mDownloadSize = 0;
					pd.setMax(100);
					// getContentLength is -1 when the server sends no length; zero or less is
					// reported as a missing package.
					if (mFileSize > 0) {
						while ((len = bis.read(buffer)) != -1) {
							fos.write(buffer, 0, len);
							mDownloadSize += len;
							// The percentage is computed from the byte count; for example, 512000
							// of 1024000 bytes gives 50.
							mDownloadPro = (int) (((double) mDownloadSize / (mFileSize * 1.0)) * 100);
							mHandler.sendMessage(mHandler
									.obtainMessage(FILE_DOWNLOADING));
							// The installer starts as soon as the byte count equals the announced
							// length.
							if (mFileSize == mDownloadSize) {
								installApk(file);
								break;
							}
						}
						fos.close();
						bis.close();
					} else {
						mHandler.sendMessage(mHandler
								.obtainMessage(FILE_NOT_FUND));
					}
				} catch (Exception e) {
					// Both streams still null means the failure came before the file was opened,
					// such as a failed connection, so the missing-package toast is shown.
					if (fos == null && bis == null) {
						mHandler.sendMessage(mHandler
								.obtainMessage(FILE_NOT_FUND));
					}

					mDownloadDialog.dismiss();
				} finally {
					// the file and the connection are closed however the download ends
					try {
						if (fos != null) {
							fos.close();
						}
						if (bis != null) {
							bis.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		};
		mDownloadthread.start();
	}

	/**
	 * Asks the system package installer to open the file through ACTION_VIEW with the Android
	 * package MIME type.
	 */
	protected static void installApk(File file) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		SosoApplication.getCurrentActivity().startActivity(intent);
	}

	/**
	 * Sizes under 1024 KB are shown in KB using the df pattern. Larger sizes get two decimals:
	 * 3145728 bytes gives 3072 KB, then 3.00 MB. The GB branch divides by 1024 once more.
	 */
	public String ByteConversionGBMBKB(long size) {
		String resultStr = "";
		DecimalFormat fnum = new DecimalFormat("0.00");
		DecimalFormat df = new DecimalFormat(" ");
		double temp = size / 1024.0;
		if (temp < 1024.0) {
			String r = "KB";
			resultStr = String.valueOf(df.format(temp)) + " " + r;
		} else {
			temp /= 1024.0;
			if (temp < 1024.0) {
				String r = "MB";
				resultStr = String.valueOf(fnum.format(temp)) + " " + r;
			} else {
				temp /= 1024.0;
				String r = "GB";
				resultStr = String.valueOf(fnum.format(temp)) + " " + r;
			}
		}
		return resultStr;
	}

}
