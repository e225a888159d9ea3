/*
 * Builds ipList, a static list of LAN addresses that pass a reachability test, and hands control
 * back through a Handler. getListOfConnectedDevice reads the kernel ARP table on a background
 * thread and keeps entries on wlan, ap or eth interfaces that pass check_Reachable. It then either
 * posts the callback or, when use_linux_ping is set, starts a second thread that probes each
 * White_ip_List address and its nearest neighbours. check_Reachable chooses between
 * InetAddress.isReachable, a ping helper in MyU or no test at all, depending on Vars.ping_alg. The
 * white, black and freeze lists are shared static state edited through the synchronized
 * check_in_list and change_list.
 */
package com.talmefen.ffmpeg;

import android.os.Handler;

import com.norneno.c.Vars;
import com.norneno.realvisor2.MyU;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.InetAddress;
import java.util.ArrayList;

public class ConnDeviceMonitor 
{

  
  
  /**
   * Cleared at the start of each getListOfConnectedDevice run and filled by the scan threads; an
   * address is never added twice.
   */
  public static ArrayList<String> ipList     = new ArrayList<String>();

  /**
   * The white list supplies the addresses that do_ping_addr probes directly; in this class the
   * black and freeze lists are only read and changed through check_in_list and change_list.
   */
  public static ArrayList<String> White_ip_List  = new ArrayList<String>();
  public static ArrayList<String> Black_ip_List  = new ArrayList<String>();
  public static ArrayList<String> Freeze_ip_List = new ArrayList<String>();


  //***********************************************************************************************************
  private static boolean check_Reachable(String ipAddress)
  {
  boolean isReachable = false;
  boolean bad = false;
  String  my_info;
  
    // Addresses whose last number matches either MyU check, with "X" or with null, are rejected
    // before any network test.
    boolean zapret_ip = MyU.check_last_number_of_addr_is(ipAddress, "X");
    if (zapret_ip == false)
        zapret_ip = MyU.check_last_number_of_addr_is(ipAddress, null);

    if (zapret_ip) return false;

    // ping_alg 0 uses InetAddress.isReachable with a 500 ms timeout and 1 uses the ping helper; an
    // exception under 0, such as an unresolvable name, also falls through to the helper.
    try 
    {
    if (Vars.ping_alg==2) return true;  //No Ping: every address counts as reachable

    if (Vars.ping_alg==0) //== 0
    {
    InetAddress inet = InetAddress.getByName(ipAddress);
      isReachable = inet.isReachable(500); //500 maxs
    }
    } catch(Exception ee)
    {
     bad = true;
    }

    // Если метод isReachable не сработал или выбран вариант с ping
    if (Vars.ping_alg==1 || bad == true)
    {
     // The helper's output text is parsed by check_ok_Ping into the boolean result.
     my_info = MyU.check_ping(ipAddress);    
     isReachable = MyU.check_ok_Ping(my_info);
    }

    return isReachable;
  }//****************************************************************************************

  //***************************************************************************************
  public static boolean create_arrayList()
  {
  // Returns true unless clearing the list threw.
  boolean res = false;
   
    try
    {  
      ipList.clear();
      res = true;
    } catch(Exception ee){};            
    
    return res; 
  }//**************************************************************************************

  public static void getListOfConnectedDevice(Handler ext_hdl, final Runnable ext_runnable, final boolean use_linux_ping )
  {

    Thread thread = new Thread(new Runnable() 
    {

       @Override
        public void run() 
        {
          create_arrayList();

           BufferedReader br = null;
           boolean first_line = true;
           try
           {    
             // Each line after the header of /proc/net/arp has the IP address in column 0 and the
             // interface name in column 5, separated by runs of spaces.
             FileReader r_file = new FileReader("/proc/net/arp");//"/proc/net/arp"
              br = new BufferedReader(r_file);
              String line;
              while ((line = br.readLine()) != null) 
              {
                if (first_line) 
                {
                    first_line = false;
                    continue;
                }

                try
                {
                String[] splitted = line.split(" +");
                if (splitted != null && splitted.length >= 6) 
                {
                    // Basic sanity check
                    String ipAddress = splitted[0];
                    String what_inface = splitted[5];
                    // Interface names are matched by substring, so wlan0, eth1 or an ap0 soft-AP
                    // interface all qualify, while names such as lo or p2p0 are dropped.
                    boolean is_AP = (what_inface.indexOf("ap")!=-1);
                    boolean is_wifi = (what_inface.indexOf("wlan")!=-1);
                    boolean is_ethernet = (what_inface.indexOf("eth")!=-1);

                    // Reachability is tested before the interface filter, so every ARP entry is
                    // probed, each probe taking up to 500 ms under ping_alg 0.
                    boolean isReachable = check_Reachable(ipAddress);
                    if (isReachable && (is_wifi || is_AP || is_ethernet) )
                    {
                      if (ipList.indexOf(ipAddress)==-1)
                        ipList.add(ipAddress);                      
                    }    
                }
               } catch(Exception err_found){};
               //------------------------------
               }//while
           } catch(Exception ee)
           {
           };
          
           if (br != null)
           {
            try
            {
              br.close(); 
              br = null;
            } catch(Exception e)
            {
            };
           }//br != null

           try
           {
           // The callback is posted directly unless use_linux_ping asks for the white-list probe,
           // which posts it itself when done.
           if (use_linux_ping == false)
              ext_hdl.post(ext_runnable);
           else scan_net_as_thread(ext_hdl, ext_runnable);        
           } catch(Exception ee)
           {}

        }//run()
      });//run thread

      try
      {
        // Returns at once; ext_runnable is the only signal that ipList is ready.
        thread.start(); 
      } catch(Exception ee){};


  } //*************************************************************************************


  //*************************************************************************************
  public static void init_white_black_freaze_lists()
  {
   try
   {
   White_ip_List.clear();
   Black_ip_List.clear();
   Freeze_ip_List.clear();
   } catch(Exception ee)
   {};
  }//************************************************************************************

  //*************************************************************************************
  public static synchronized boolean check_in_list(ArrayList<String> list, String src_ip)
  {
  // Returns false when the lookup throws, for example on a null list.
  int pos1 = 0;
  boolean yes_in_list = false;

    try
    {
    pos1 = list.indexOf(src_ip);
    if (pos1 != -1)
      yes_in_list = true;
     else yes_in_list = false;
    } catch(Exception ee)
    {};

    return yes_in_list;

  }//************************************************************************************


  //*************************************************************************************
  public static synchronized void change_list(ArrayList<String> list, String src_ip, int dir)
  {
  int pos1 = 0;

  try
  {
  // A positive dir adds a missing address and a negative dir removes a present one; dir 0, a
  // duplicate add or a removal of an absent address changes nothing.
  pos1 = list.indexOf(src_ip); 
  if (pos1 == -1 && dir > 0)
    list.add(src_ip);
   else
   if (pos1 != -1 && dir < 0)
    list.remove(src_ip);
  } catch(Exception ee)
  {};

  }//************************************************************************************

//*************************************************************************************
  private static void scan_net_as_thread(Handler ext_hdl, final Runnable ext_runnable)
  {
    try
    {
    Thread myThread = new Thread(new Runnable() 
    {
       @Override
       public void run() 
       {
          //****************
          do_ping_addr(ext_hdl, ext_runnable);
          //****************
    } //run()
   });       
   // Runs in its own thread, so the ARP reading thread ends without waiting for the white-list
   // probes.
   myThread.start();

   } catch(Exception ee)
   {
   }; 
   
  };//****************************************************************************************

  //******************************************************************************************
  private static boolean check_direct_ping(ArrayList<String> ipList,  String new_url)
  {
  // True only for a reachable address that was newly added; a reachable address already in ipList
  // gives false, so callers treat it as not found.
  boolean IP_detected = false;

    try
    {
    IP_detected = check_Reachable(new_url);

    if (IP_detected)
    {
       if (ipList.indexOf(new_url) == -1)
         ipList.add(new_url);
       else IP_detected = false;     
    }
    } catch(Exception ee)
    {};

    return IP_detected;

  }//******************************************************************************************

  //******************************************************************************************
  private static void do_ping_addr(Handler ext_hdl, Runnable ext_runnable)
  {
  boolean IP_detected;
  int i,shift_addr = 1;


   try
   {  
   boolean finish = false;
   ArrayList<String> src_list = White_ip_List;
   if (src_list == null) finish = true;
   if (src_list.size() == 0) finish = true;
   
   if (finish)
   {
      ext_hdl.post(ext_runnable);     
      return;
   }


   // White-list addresses that the ARP pass already put in ipList are skipped, and only
   // unreachable ones lead to neighbour probing.
   for(i=0;i<src_list.size();i++)
   {
   String url = src_list.get(i);
   boolean can_run = (ipList.indexOf(url)==-1);   
   if (can_run==false) continue;  //already in the list
   
   if (check_direct_ping(ipList, url) == false)
   if (shift_addr!=0) //address not reachable - try the neighbouring ones
   {
    try
    {

    // Splits the address at its last dot: index 0 holds the last number and index 1 the prefix,
    // and the neighbour number is appended straight onto that prefix below.
    String[] adddr = MyU.get_last_number_of_addr(url, '.', true);
    String last_digit = adddr[0];
    String nuclear = adddr[1];
    // The value 1000 stays when the last part is missing or not a number; the upward probe is then
    // skipped and the downward probe tries 999.
    int digit  = 1000;
    
     try
     {
     if (last_digit != null) digit = Integer.parseInt(last_digit);
     } catch(Exception eei){};

     String new_url = nuclear + (digit + shift_addr);

     IP_detected = false;
     // The upward probe runs only while the neighbour is still an address, 255 at most.
     if (digit + shift_addr <= 255)
     IP_detected = check_direct_ping(ipList,new_url);

     // The digit > 0 test keeps the downward neighbour from going below 0, so an address ending in
     // .0 gets no downward probe.
     if (IP_detected==false && digit > 0) 
     {
      new_url = nuclear + (digit - shift_addr);
      IP_detected = check_direct_ping(ipList,new_url);
     }
    }catch(Exception eeFlow){};

   }
  }
  } catch(Exception eeAll){}; //all

 try
 {
     // The callback is posted once after the loop, even when the loop threw.
     ext_hdl.post(ext_runnable);     
 }catch(Exception et){};

  }//*****************************************************************************

}
