/*
 * Uploads one image file to a URL with an HTTP POST on a new background thread and reports
 * progress, success or failure through an UploadCallback. Each upload method stores its callback
 * in a shared map keyed by the entity and streams the file in 1024-byte chunks in fixed-length
 * mode. It then parses the JSON reply and posts messages to a static Handler, which looks up the
 * callback and invokes it on the Handler's Looper thread. The methods differ in the body they
 * send: raw bytes with a trailing delimiter, a multipart form part holding a resampled copy of the
 * image, or raw bytes with a random-boundary trailer. Progress, the server's image URL and the
 * error text all travel on the entity itself, which the worker updates before each message.
 */
package cn.fendedex.assistant.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.fendedex.assistant.entity.image.ImageUploadEntity;
import cn.fendedex.assistant.util.log.Logger;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Holds only static members; callers start an upload and get every result through the callback,
 * never through a return value.
 */
public class UploadUtil {

	/**
	 * Tag passed to Logger, used only by uploadImage3.
	 */
	private static final String CLASS_NAME = UploadUtil.class.getSimpleName();

	/**
	 * Message codes for the Handler: a worker sends any number of UPLOADING messages and ends with
	 * UPLOAD_SUCCESS or UPLOAD_FAILURE, which ends the callback's registration.
	 */
	private static final int UPLOAD_SUCCESS = 0;
	private static final int UPLOAD_FAILURE = 1;
	private static final int UPLOADING = 2;


	/**
	 * Each method receives the same entity object that was passed to the upload call; onUploading
	 * can fire many times and reads the entity's current progress.
	 */
	public interface UploadCallback {
		public void onUploading(ImageUploadEntity entity);

		public void onUploadSuccess(ImageUploadEntity entity);

		public void onUploadFailure(ImageUploadEntity entity);
	}

	/**
	 * Every upload call stores its callback under its entity, so each message goes to the callback
	 * of the upload that sent it. The success or failure message removes the entry.
	 */
	private static Map<ImageUploadEntity, UploadCallback> callbacks = new HashMap<ImageUploadEntity, UploadCallback>();

	/**
	 * Built with the no-argument constructor, so it dispatches on the Looper of the thread that
	 * loads this class; callbacks run there, not on the upload threads.
	 */
	static Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
				case UPLOAD_SUCCESS:
					// Success and failure remove the map entry and invoke the removed callback, so
					// the map keeps no entity after its upload ends.
					callbacks.remove(msg.obj).onUploadSuccess((ImageUploadEntity) msg.obj);
					break;
				case UPLOAD_FAILURE:
					callbacks.remove(msg.obj).onUploadFailure((ImageUploadEntity) msg.obj);
					break;
				case UPLOADING:
					// Progress uses get, not remove, because more messages follow for the same
					// entity.
					callbacks.get(msg.obj).onUploading((ImageUploadEntity) msg.obj);
					break;
				default:
					break;
			}
		}
	};

	public static void uploadImage(final String actionUrl, final ImageUploadEntity imageUploadEntity,
			final UploadCallback callback) {

		// Registered before the thread starts, so the entry exists before any message can reach
		// the Handler; uploading the same entity object again replaces its callback.
		callbacks.put(imageUploadEntity, callback);

		new Thread(new Runnable() {
			public void run() {
				FileInputStream fis = null;
				DataOutputStream dos = null;
				HttpURLConnection connection = null;
				try {
					String filePath = imageUploadEntity.getSourcePath();
					// The file is opened before any connection, so a missing file fails with
					// FileNotFoundException, and the catch reports it without sending a request.
					fis = new FileInputStream(filePath);
					String BOUNDARY = "######"; // request头和上传文件内容分隔符
					int bytesAvailable = (int) fis.getChannel().size(); // 返回文件内容大小
					// Body length is the file bytes, plus the "\r\n" written after them, plus the
					// 12-character closing line "--######--\r\n"; a 1000-byte file gives 1000 + 2
					// + 12 = 1014. It must match exactly what is written below.
					int contentLength = new StringBuilder().append("--").append(BOUNDARY).append("--").append("\r\n").toString()
							.length()
							+ bytesAvailable + 2;

					URL url = new URL(actionUrl);
					connection = (HttpURLConnection) url.openConnection();

					connection.setDoInput(true);
					connection.setDoOutput(true);
					connection.setUseCaches(false);
					// Fixed-length mode streams the body instead of buffering it whole, and it
					// must be set before the connection opens.
					connection.setFixedLengthStreamingMode(contentLength);
					connection.setRequestMethod("POST");
					connection.setRequestProperty("Connection", "Keep-Alive");
					connection.setRequestProperty("Charset", "UTF-8");
					connection.setRequestProperty("Cache-Control", "no-cache");
					connection.setRequestProperty("Content-Type", new StringBuilder()
							.append("application/octet-stream")
							.append(";boundary=")
							.append(BOUNDARY).toString());


					// getOutputStream opens the connection, so every request setting above has to
					// come first.
					dos = new DataOutputStream(connection.getOutputStream());

					Log.i("-----uploading-----", "filePath:" + filePath);

					int bufferSize = 1024;
					byte[] buffer = new byte[bufferSize];
					int length = -1;
					long upstartTime = System.currentTimeMillis();
					int uploaded = 0;
					int n = 0;
					while ((length = fis.read(buffer)) != -1) {
						dos.write(buffer, 0, length);
						uploaded += length;

						// Progress is reported only when the integer percent reaches the next
						// expected step n. For a 204800-byte file, each 1024-byte chunk is 0.5%.
						// After chunk 1 the percent is 0, so it reports and n becomes 1. After
						// chunk 2 it is 1, so it reports again. An empty file never enters the
						// loop, so there is no division.
						if ((uploaded * 100L / bytesAvailable) >= n) {
							n = (int) (uploaded * 100L / bytesAvailable) + 1;

							// Each reported step pauses 50 ms; with at most 101 steps (percent 0
							// to 100) this can add about five seconds to an upload.
							Thread.sleep(50);

							Message msg = Message.obtain();
							msg.what = UPLOADING;
							// Scaled by 99, not 100, so progress stays below 100 while bytes are
							// being written; a fully written 1000-byte file gives 1000 * 99 / 1000
							// = 99, and 100 is only set after the server confirms.
							imageUploadEntity.setProgress((int) (uploaded * 99L / bytesAvailable));
							msg.obj = imageUploadEntity;
							handler.sendMessage(msg);

							dos.flush();
						}
					}
					// These trailing bytes are the ones counted in contentLength above.
					dos.writeBytes("\r\n");
					dos.writeBytes(new StringBuilder().append("--").append(BOUNDARY).append("--").append("\r\n")
							.toString());
					dos.flush();
					long uptime = System.currentTimeMillis() - upstartTime;
					Log.i("-----writing-----", "writing time:" + uptime);
					long startTime = System.currentTimeMillis();
					// Blocks until the server replies; for a status of 400 or more getInputStream
					// throws an IOException, which the outer catch reports as a failure.
					InputStream is = connection.getInputStream();
					BufferedReader reader = new BufferedReader(new InputStreamReader(is));
					StringBuilder sb = new StringBuilder();
					String line = null;
					try {
						while ((line = reader.readLine()) != null) {
							sb.append(line + "\n");
						}
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						try {
							is.close();
						} catch (IOException e2) {
							e2.printStackTrace();
						}
					}

					long readtime = System.currentTimeMillis() - startTime;
					Log.i("-----reading-----", "reading time:" + readtime);

					String result = sb.toString();
					Log.i("-----upload done-----", "result:" + result);

					// A reply that is not a JSON object makes this throw a JSONException, which
					// also ends up as a failure.
					JSONObject json = new JSONObject(result);

					// A missing status counts as false, so the reply's msg, or an empty string,
					// becomes the failure text.
					boolean status = json.optBoolean("status", false);
					if(status) {
						// Progress 100 is sent before the success message; the Handler takes them
						// in order, so onUploading runs while the entry still exists, before
						// onUploadSuccess removes it.
						Message msg = Message.obtain();
						msg.what = UPLOADING;
						imageUploadEntity.setProgress(100);
						msg.obj = imageUploadEntity;
						handler.sendMessage(msg);

						String uploadPath = json.optString("image_url", "");
						Message msg2 = Message.obtain();
						msg2.what = UPLOAD_SUCCESS;
						imageUploadEntity.setUploadPath(uploadPath);
						msg2.obj = imageUploadEntity;
						handler.sendMessage(msg2);
					}else{
						String errorMsg = json.optString("msg", "");
						Message msg = Message.obtain();
						msg.what = UPLOAD_FAILURE;
						imageUploadEntity.setUploadMsg(errorMsg);
						msg.obj = imageUploadEntity;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					// Any exception, such as a missing file, a bad URL, a JSON error or an
					// interrupted sleep, is reported as a failure carrying the exception's
					// message, which may be null.
					Message msg = Message.obtain();
					msg.what = UPLOAD_FAILURE;
					imageUploadEntity.setUploadMsg(e.getMessage());
					msg.obj = imageUploadEntity;
					handler.sendMessage(msg);
					e.printStackTrace();
					return;
				} finally {
					// The streams are closed before disconnecting; the return in the catch still
					// runs this block.
					try {
						if (fis != null) {
							fis.close();
						}
						if (dos != null) {
							dos.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (connection != null) {
						connection.disconnect();
					}
				}
			}
		}).start();
	}

	/**
	 * Uploads a resampled copy of the image as a multipart/form-data part named image_file, with
	 * 10-second connect and read timeouts.
	 */
	public static void uploadImage2(final String actionUrl, final ImageUploadEntity imageUploadEntity, final UploadCallback callback) {

		callbacks.put(imageUploadEntity, callback);


		// A fresh random boundary for each call, reused in the header, the part head and the
		// closing line.
		final String BOUNDARY = UUID.randomUUID().toString(); //边界标识 随机生成
		final String PREFIX = "--", LINE_END = "\r\n";


		new Thread(new Runnable() {

			@Override
			public void run() {

				// Resampling and saving run on the worker thread before the try; if no bitmap
				// comes back, newFilePath stays null and new File(null) below throws a
				// NullPointerException, which the catch reports as a failure.
				Bitmap bitmap = BitmapUtil.getImageInSampleSize(imageUploadEntity.getSourcePath());
				String newFilePath = null;
				if (bitmap != null) {
					newFilePath = FileUtil.saveBitmap(bitmap, new File(imageUploadEntity.getSourcePath()).getName());
				}

				HttpURLConnection conn = null;
				DataOutputStream outStream = null;
				InputStreamReader in = null;
				FileInputStream fileInputStream = null;
				try {
					File file = new File(newFilePath);
					URL uri = new URL(actionUrl);
					conn = (HttpURLConnection) uri.openConnection();
					StringBuffer sb = new StringBuffer();
					//上传的表单参数部分
					sb.append(PREFIX);
					sb.append(BOUNDARY);
					sb.append(LINE_END);
					// The part head is the opening boundary, a disposition line carrying the saved
					// file's name, and a blank line before the file bytes.
					sb.append("Content-Disposition:form-data; name=\"image_file\"; filename=\"" + file.getName() + "\"" + LINE_END);
					sb.append(LINE_END);
					byte[] head = sb.toString().getBytes();

					byte[] end_data = (LINE_END + PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
					// Length comes from the same byte arrays that are written, so a non-ASCII
					// filename is counted in bytes; with a 36-character UUID, end_data is 2 + 2 +
					// 36 + 2 + 2 = 44 bytes.
					conn.setFixedLengthStreamingMode(head.length + (int) file.length() + end_data.length);

					conn.setReadTimeout(10000);
					conn.setConnectTimeout(10000);
					conn.setDoInput(true);  //允许输入流
					conn.setDoOutput(true); //允许输出流
					conn.setUseCaches(false);  //不允许使用缓存
					conn.setRequestMethod("POST");  //请求方式
					conn.setRequestProperty("Charset", "UTF-8");  //设置编码
					conn.setRequestProperty("connection", "keep-alive");
					conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);

					outStream = new DataOutputStream(conn.getOutputStream());
					outStream.write(head);


					Log.i("-----uploading-----", "filePath:" + newFilePath);
					long upstartTime = System.currentTimeMillis();

					fileInputStream = new FileInputStream(file);
					byte[] buffer = new byte[1024];
					int len = 0;
					int uploaded = 0;
					long n = 0;
					while ((len = fileInputStream.read(buffer)) != -1) {

						uploaded += len;
						outStream.write(buffer, 0, len);

						// Same progress stepping and 99-scaling as uploadImage, computed from
						// file.length(); an empty file never enters the loop.
						if ((uploaded * 100L / file.length()) >= n) {
							n = uploaded * 100L / file.length() + 1;
							Thread.sleep(50);
							Message msg = Message.obtain();
							msg.what = UPLOADING;
							imageUploadEntity.setProgress((int) (uploaded * 99L / file.length()));
							msg.obj = imageUploadEntity;
							handler.sendMessage(msg);
						}
					}

					fileInputStream.close();

					outStream.write(end_data);//结束分隔符
					outStream.flush();  //清空缓冲区,发送数据

					long uptime = System.currentTimeMillis() - upstartTime;
					Log.i("-----writing-----", "writing time:" + uptime);


					long startTime = System.currentTimeMillis();
					//得到响应码
					int res = conn.getResponseCode();
					// getResponseCode waits for the reply; only 200 is parsed as JSON, and any
					// other code, even another 2xx, is reported as "HTTP错误" followed by the code.
					if (res == HttpURLConnection.HTTP_OK) {
						InputStream inputStream = conn.getInputStream();
						in = new InputStreamReader(inputStream);

						BufferedReader reader = new BufferedReader(in);
						StringBuilder sbb = new StringBuilder();
						String line = null;
						try {
							while ((line = reader.readLine()) != null) {
								sbb.append(line + "\r\n");
							}
						} catch (IOException e) {
							e.printStackTrace();
						} finally {
							try {
								inputStream.close();
							} catch (IOException e2) {
							}
						}
						long readtime = System.currentTimeMillis() - startTime;
						Log.i("-----reading-----", "reading time:" + readtime);

						String result = sbb.toString();
						Log.i("-----upload done-----", "result:" + result);

						JSONObject json = new JSONObject(result);
						boolean status = json.optBoolean("status", false);
						if (status) {
							Message msg = Message.obtain();
							msg.what = UPLOADING;
							imageUploadEntity.setProgress(100);
							msg.obj = imageUploadEntity;
							handler.sendMessage(msg);

							String uploadPath = json.optString("image_url", "");
							Message msg2 = Message.obtain();
							msg2.what = UPLOAD_SUCCESS;
							imageUploadEntity.setUploadPath(uploadPath);
							msg2.obj = imageUploadEntity;
							handler.sendMessage(msg2);
						} else {
							String errorMsg = json.optString("msg", "");
							Message msg = Message.obtain();
							msg.what = UPLOAD_FAILURE;
							imageUploadEntity.setUploadMsg(errorMsg);
							msg.obj = imageUploadEntity;
							handler.sendMessage(msg);
						}
					} else {
						Message msg2 = Message.obtain();
						msg2.what = UPLOAD_FAILURE;
						imageUploadEntity.setUploadMsg("HTTP错误" + res);
						msg2.obj = imageUploadEntity;
						handler.sendMessage(msg2);
					}

				} catch (Exception e) {
					// Also catches the null-path NullPointerException and JSON errors, sending one
					// failure message.
					Message msg = Message.obtain();
					msg.what = UPLOAD_FAILURE;
					imageUploadEntity.setUploadMsg(e.getMessage());
					msg.obj = imageUploadEntity;
					handler.sendMessage(msg);
					e.printStackTrace();
				} finally {
					try {
						if (fileInputStream != null) {
							fileInputStream.close();
						}
						if (outStream != null) {
							outStream.close();
						}
						if (in != null) {
							in.close();
						}
						if (conn != null) {
							conn.disconnect();
						}
					} catch (IOException e) {
					}
				}
			}
		}).start();
	}


	/**
	 * Sends the original file unchanged as a raw binary/octet-stream body followed only by a
	 * closing boundary line; it writes no opening boundary or part head and sets no timeouts.
	 */
	public static void uploadImage3(final String actionUrl, final ImageUploadEntity imageUploadEntity, final UploadCallback callback) {

		callbacks.put(imageUploadEntity, callback);
		final String BOUNDARY = UUID.randomUUID().toString(); //边界标识 随机生成
		new Thread(new Runnable() {

			@Override
			public void run() {

				String filename = imageUploadEntity.getSourcePath();

				// A null path fails at once on the worker thread, before any connection; the
				// failure still goes through the Handler and removes the callback.
				if(filename == null){
					Message msg = Message.obtain();
					msg.what = UPLOAD_FAILURE;
					imageUploadEntity.setUploadMsg("上传图片路径为空");
					msg.obj = imageUploadEntity;
					handler.sendMessage(msg);
					return;
				}

				File file = new File(filename);

				HttpURLConnection conn = null;
				DataOutputStream outStream = null;
				InputStreamReader in = null;
				FileInputStream fileInputStream = null;
				try {
					Logger.info(CLASS_NAME, "upload url", actionUrl);
					URL uri = new URL(actionUrl);
					conn = (HttpURLConnection) uri.openConnection();
					byte[] end_data = ("--" + BOUNDARY + "--" + "\r\n").getBytes();
					// Body is the file bytes plus "--", the 36-character UUID, "--" and "\r\n",
					// which is 42 bytes, so a 1000-byte file gives 1042.
					conn.setFixedLengthStreamingMode(end_data.length + (int) file.length());
					conn.setDoInput(true);  //允许输入流
					conn.setDoOutput(true); //允许输出流
					conn.setUseCaches(false);  //不允许使用缓存
					conn.setRequestMethod("POST");  //请求方式
					conn.setRequestProperty("Charset", "UTF-8");  //设置编码
					conn.setRequestProperty("connection", "keep-alive");
					conn.setRequestProperty("Content-Type", "binary/octet-stream;boundary=" + BOUNDARY);

					outStream = new DataOutputStream(conn.getOutputStream());

					Logger.info(CLASS_NAME, "filePath", filename);
					long upstartTime = System.currentTimeMillis();

					// The connection is already open here, so a missing file, whose length was
					// read as 0 above, fails at this point and the catch reports it.
					fileInputStream = new FileInputStream(file);
					byte[] buffer = new byte[1024];
					int len = 0;
					int uploaded = 0;
					long n = 0;
					while ((len = fileInputStream.read(buffer)) != -1) {

						uploaded += len;
						outStream.write(buffer, 0, len);

						// Same stepping as uploadImage2; each reported step also sleeps 50 ms.
						if ((uploaded * 100L / file.length()) >= n) {
							n = uploaded * 100L / file.length() + 1;
							Thread.sleep(50);
							Message msg = Message.obtain();
							msg.what = UPLOADING;
							imageUploadEntity.setProgress((int) (uploaded * 99L / file.length()));
							msg.obj = imageUploadEntity;
							handler.sendMessage(msg);
						}
					}

					fileInputStream.close();

					outStream.write(end_data);//结束分隔符
					outStream.flush();  //清空缓冲区,发送数据

					long upendTime = System.currentTimeMillis();
					long uptime = upendTime - upstartTime;
					Logger.info(CLASS_NAME, "writing", "time:"+uptime);

					//得到响应码
					int res = conn.getResponseCode();
					Logger.info(CLASS_NAME, "response", ""+res);
					// As in uploadImage2, only status 200 is parsed; other codes become an
					// "HTTP错误" failure.
					if (res == HttpURLConnection.HTTP_OK) {
						InputStream inputStream = conn.getInputStream();
						in = new InputStreamReader(inputStream);

						BufferedReader reader = new BufferedReader(in);
						StringBuilder sbb = new StringBuilder();
						String line = null;
						try {
							while ((line = reader.readLine()) != null) {
								sbb.append(line + "\r\n");
							}
						} catch (IOException e) {
							e.printStackTrace();
						} finally {
							try {
								reader.close();
								in.close();
								inputStream.close();
							} catch (IOException e2) {
								e2.printStackTrace();
							}
						}
						String result = sbb.toString();
						Logger.info(CLASS_NAME, "result", result);

						JSONObject json = new JSONObject(result);
						boolean status = json.optBoolean("status", false);
						if (status) {
							Message msg = Message.obtain();
							msg.what = UPLOADING;
							imageUploadEntity.setProgress(100);
							msg.obj = imageUploadEntity;
							handler.sendMessage(msg);

							String uploadPath = json.optString("image_url", "");
							Logger.info(CLASS_NAME, "result1", uploadPath);
							Message msg2 = Message.obtain();
							msg2.what = UPLOAD_SUCCESS;
							imageUploadEntity.setUploadPath(uploadPath);
							msg2.obj = imageUploadEntity;
							handler.sendMessage(msg2);
						} else {
							String errorMsg = json.optString("msg", "");
							Message msg = Message.obtain();
							msg.what = UPLOAD_FAILURE;
							imageUploadEntity.setUploadMsg(errorMsg);
							msg.obj = imageUploadEntity;
							handler.sendMessage(msg);
						}
					}else{
						Message msg2 = Message.obtain();
						msg2.what = UPLOAD_FAILURE;
						imageUploadEntity.setUploadMsg("HTTP错误"+res);
						msg2.obj = imageUploadEntity;
						handler.sendMessage(msg2);
					}

				} catch (Exception e) {
					// Besides the failure message, the error is logged through Logger under
					// CLASS_NAME.
					Message msg = Message.obtain();
					msg.what = UPLOAD_FAILURE;
					imageUploadEntity.setUploadMsg(e.getMessage());
					msg.obj = imageUploadEntity;
					handler.sendMessage(msg);
					e.printStackTrace();
					Logger.error(CLASS_NAME, "upload", e.getMessage());
				} finally {
					try {
						if (fileInputStream != null) {
							fileInputStream.close();
						}
						if (outStream != null) {
							outStream.close();
						}
						if (in != null) {
							in.close();
						}
						if (conn != null) {
							conn.disconnect();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
}
