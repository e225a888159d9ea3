/*
 * Watches USB attach, connect and disconnect events through a USBMonitor and sorts each connected
 * device into a camera path or a storage path by its device class and subclass. Cameras are opened
 * as UVCCamera objects and kept in the static list MyUSBConnMonitor.usbList, while other devices
 * are opened with open_hdd and found again through their control block. Each change is reported to
 * the AlarmClass through postmess_from_thread. The constructor registers the monitor only when
 * UVCCamera.can_use_lib() returns true, and on_Destroy unregisters it and resets the list; the
 * field it records whether that registration happened.
 */
package com.serenegiant.usb;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;

import com.norneno.c.Vars;
import com.norneno.realvisor2.AlarmClass;

import java.util.List;

public class Aa_My_USB_Monitor 
{
   /**
    * Set to this instance once the library check passes and back to null by on_Destroy;
    * getDeviceList and on_Destroy test it to know whether mUSBMonitor was set up.
    */
   Aa_My_USB_Monitor it = null;
   AlarmClass  alarmObj = null;
   Context context = null;

   /**
    * Lock held around monitor creation, teardown and all connect and disconnect handling, so list
    * updates and camera opening never interleave.
    */
   private final Object     mSync = new Object();
   public USBMonitor mUSBMonitor = null;
   //************************************************************
   private final USBMonitor.OnDeviceConnectListener mOnDeviceConnectListener = new USBMonitor.OnDeviceConnectListener() 
   {
		@Override
		public void onAttach(final UsbDevice device) 
                {
                   // Attaching only enumerates devices and asks for permission; opening each
                   // device is left to onConnect.
                   if (Vars.enable_usb_cam) getDeviceList();  //Either list usb devices
		}

	    @Override
	    public void onConnect(final UsbDevice device, final USBMonitor.UsbControlBlock ctrlBlock,
				final boolean createNew) 
            {
              //Веб-камеры надо отфильтровать от hdd

              if (device != null)
              {
              int dev_class       = device.getDeviceClass();
              int deviceSubclass  = device.getDeviceSubclass();
              // This check decides the whole branch below: the camera class pair goes into
              // usbList, and every other device is handled as storage.
              boolean yes_cam_device = it_cam_device(dev_class, deviceSubclass); 

              String devname;
               try
               {
               synchronized (mSync)
               {
               if (yes_cam_device)
               {
                 //*Обрабатываем и подключаем
                UVCCamera mUVCCamera = MyUSBConnMonitor.GetIndexOf_usbList(-1, ctrlBlock);
                 if (mUVCCamera!=null)
                   MyUSBConnMonitor.DeleteItem_from_usbList(null, ctrlBlock);

                 mUVCCamera = new UVCCamera();
                 mUVCCamera.open(ctrlBlock);
                                              
                 // A non-null port means the camera was added; the alarm then receives code 152
                 // with the new list size as its first number and the control block's device name
                 // as text.
                 String usb_port = MyUSBConnMonitor.AddItem_to_usbList(mUVCCamera, device); 
                 int cur_devs = MyUSBConnMonitor.usbList.size(); 

                 devname = ctrlBlock.getDeviceName();
                 if (usb_port!=null) //there is a new webcam adder to the List
                 alarmObj.postmess_from_thread(152, cur_devs, 0, 0, 0, 0, 0, 
                                               devname, "", "",null);

               } //Мы под них подключаемся
               else 
               {
               //*Обрабатываем и подключаем
               UVCCamera mUVCCamera = new UVCCamera();
               // The storage device is opened on a fresh UVCCamera that is not added to usbList;
               // onDisconnect reaches it instead through ctrlBlock.myUVCCamera.
               mUVCCamera.open_hdd(ctrlBlock, mUVCCamera);

               devname = get_usb_dev_name(device);

               alarmObj.postmess_from_thread(162, 0, 0, 0, 0, 0, 0, devname, "", "",null);

               };//else (is hdd)
               };//sync
               } catch(Exception ee){};

            };//device != null 

		}//onConnect

	  	@Override
		public void onDisconnect(final UsbDevice device, final USBMonitor.UsbControlBlock ctrlBlock) 
                { 
             if (device != null)
              {
              int dev_class       = device.getDeviceClass();
              int deviceSubclass  = device.getDeviceSubclass();
              boolean yes_cam_device = it_cam_device(dev_class, deviceSubclass); 

               try
               {
               synchronized (mSync)
               {
               if (yes_cam_device) //это веб-камера
               {
               // Cameras are looked up by control block, and only a camera found in usbList is
               // removed, so a disconnect for an unknown block changes nothing.
               UVCCamera mUVCCamera = MyUSBConnMonitor.GetIndexOf_usbList(-1, ctrlBlock);
               if (mUVCCamera!=null) 
               {
                 MyUSBConnMonitor.DeleteItem_from_usbList(mUVCCamera, ctrlBlock);

                 // When the last camera goes, the list is destroyed and code 152 is posted with -1
                 // in place of the count.
                 if (MyUSBConnMonitor.usbList.size() ==  0)
                 {
                   MyUSBConnMonitor.Destroy_usbList();
                   alarmObj.postmess_from_thread(152, -1, 0 , 0, 0, 0, 0, "", "", "",null);
                 };
               };//mUVCCamera!=null
               } //конец обработки для веб-камер
               else
               {
               // Non-camera devices are reached through the camera object stored on the control
               // block; if none is stored, nothing is destroyed or posted.
               UVCCamera mUVCCamera = ctrlBlock.myUVCCamera;
               if (mUVCCamera!=null)
               { 
                 mUVCCamera.destroy();
                 alarmObj.postmess_from_thread(162, -1, 0, 0, 0, 0, 0, "", "", "",null);
               }; //mUVCCamera!=null
               };//else (is hdd)
              };//synch
              } catch(Exception ee){};

            }; //if (device != null)  
        
	   	}//onDisconnect

	   	@Override
	    public void onDettach(final UsbDevice device) 
        {
		};

		@Override
		public void onCancel(final UsbDevice device) 
        {  
		}
    }; //*******************************************************************************************


	 //**********************************************************
	 private void On_create_USBMonitor()
	 {
	    try
        {
	      synchronized(mSync) 
           {
             // Creation and registration happen under the lock; Init_usbList below runs even when
             // either of them throws.
             mUSBMonitor = new USBMonitor(context, mOnDeviceConnectListener);
             mUSBMonitor.register();   
           }; 
	    } catch(Exception ee)
	    { };
	            
	    MyUSBConnMonitor.Init_usbList(); 
	 };//***********************************************************


	//***********************************************************
	public Aa_My_USB_Monitor(AlarmClass am)
	{
		     alarmObj = am;
		     // The context comes from the alarm object, so am must be non-null and carry mcontext
		     // before construction.
		     context = alarmObj.mcontext;
		      
           // Without the library no monitor is created and it stays null, so getDeviceList does
           // nothing and on_Destroy only resets the list.
           if (UVCCamera.can_use_lib())
           {
	          it = this;
	          On_create_USBMonitor(); 
           } 
           else it = null;

	};//***********************************************************
    
   //*************************************************************
   private boolean it_cam_device(int dev_class, int deviceSubclass)
   {
   // Only a device-level class of USB_CLASS_MISC combined with subclass 2 counts as a camera,
   // which is the pair that composite devices using interface association descriptors report.
   boolean yes_cam_device = (dev_class == UsbConstants.USB_CLASS_MISC && deviceSubclass == 2);
     
       return yes_cam_device;
   };

   //*************************************************************
   public static String get_usb_dev_name(UsbDevice device)
   {
   // Returns an empty string for null; otherwise it returns two lines, for example "class=239
   // subclass=2" and then "P=1" for a device with protocol 1.
   String dev = "";

   if (device != null)
   {
   String dev_name = "P="+device.getDeviceProtocol();
   dev = "class="+device.getDeviceClass()+" subclass="+device.getDeviceSubclass();
   dev += "\n"+dev_name;  
   };
   
    return dev;
   };//******************************************************************************

  //********************************************************************************
  public void getDeviceList()
  {
  UsbDevice device = null;

  if (it!=null)
  {
  try
  {
     // No permission request is made when the monitor reports zero devices.
     int n = mUSBMonitor.getDeviceCount();

     boolean was = (n > 0);

     if (was)
     {
     List<UsbDevice> devices = mUSBMonitor.getDeviceList();
     for(int i=0;i<devices.size();i++)
     {
     boolean need_request = true;
     device = devices.get(i);
     if (device != null)
     {
        int dev_class       = device.getDeviceClass();
        int deviceSubclass  = device.getDeviceSubclass();
        get_usb_dev_name(device);

        it_cam_device(dev_class, deviceSubclass); 
      
        // permission is requested for every device, cameras and others alike
        if (need_request)
          mUSBMonitor.requestPermission(device);
      } //if (device != null)

      }; //for(i<devices.size
     };//(2
   } catch(Exception ee)
   {
   };
   };//it!=null

  };//**********************************************************************************

   //*********************************************************************************
   public void on_Destroy() 
   { 
           if (it == null)
           {
              MyUSBConnMonitor.Init_usbList(); 
           } 
           else
           {
           try
           {
            synchronized (mSync) 
            {
             // Unregistering has its own try, so a failure there still lets destroy run.
             try {mUSBMonitor.unregister();} catch(Exception ee) {};   
             try
             {
	          if (mUSBMonitor != null)
	           {
		         mUSBMonitor.destroy();
		         mUSBMonitor = null;
	           };
	         } catch(Exception ee)	{};
	       }//synch	     
          } catch(Exception ee)	{};

          try
          {
             // The flag is cleared and the list reset so that a later instance starts with an
             // empty usbList.
             UVCCamera.isLoaded = false;
             MyUSBConnMonitor.Init_usbList();
             it = null;
          } catch(Exception ee)	{};
        }//else (it == null)
        
   }//********************************************************************************




}//END of class
