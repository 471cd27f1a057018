/*
 * Measures download speed over fixed windows, 1000 ms by default. Call setFirstSize at the start;
 * then, each time isTimeUp returns true, call setLastSize with the current size and then getSpeed.
 */
package cn.fendedex.assistant.util.download;

public class SpeedCalculatorTool {
	private  long mFristTime=0;//上次计算速度时的时间
	private  long mFirstSize=0;//上次计算速度时的已下载文件大小
	private long addTime=0;   //上次计算速度时的时间与时间间隔之间的时间差
	private long addSize =0; //上次计算速度时的下载文件大小之间与时间间隔之间的文件大小差
	private long timeCut=1000;//默认时间间隔为1000毫秒
	public SpeedCalculatorTool(){}
	public SpeedCalculatorTool(long time){
		this.timeCut=time;
	}
	
	public void setTimeCut(long time){
		this.timeCut=time;
	}
	/**
	 * 时间是否已经超过timecut
	 */
	public boolean isTimeUp(){
		long nowTime=System.currentTimeMillis();
		addTime=nowTime-mFristTime;
		if(addTime >=timeCut){
			mFristTime=nowTime;
			return true;
		}
		return false;
	}
	/**
	 * 获得最近一段时间内的速度
	 * @return 速度为每秒多少字节的整形数
	 */
	public long getSpeed(){
		// Returns bytes per second: 51200 bytes over 1000 ms gives 51200. addTime is overwritten
		// by every isTimeUp call.
		return (addSize*1000)/addTime;
	}
	public void setLastSize(long size){
		addSize=size-mFirstSize;
		mFirstSize=size;
	}
	public void setFirstSize(long size){
		mFirstSize=size;
	}
}
