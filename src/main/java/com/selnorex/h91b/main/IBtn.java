/*
 * Groups callback interfaces that the host activity, the application and the main fragments use to
 * pass device changes, date changes and push events to each other.
 */
package com.selnorex.h91b.main;

import com.selnorex.h91b.apibean.DeviceInfoBean;
import com.selnorex.h91b.popcalendar.CustomDate;

public class IBtn {
	public interface IBtnMain{
		/**
		 * 设备列表更新
		 */
		void upDevice();
		/**
		 * MainCard calls this with the index of the device it matched and the push id "9".
		 */
		void push(int mMyDevice_Id,String push_id);	
		void push_receive(String push_id);
	}
	public interface IBtnMainLocate{
		void NewDevice(DeviceInfoBean mDeviceInfoBean);
	}
	public interface IBtnChat{
		void NewDevice(DeviceInfoBean mDeviceInfoBean);
	}
	public interface IBtMainCard{
		void NewDevice(DeviceInfoBean mDeviceInfoBean);
		void NewDate(CustomDate date);//改变了日期
		void push(String push_id);
	}
}
