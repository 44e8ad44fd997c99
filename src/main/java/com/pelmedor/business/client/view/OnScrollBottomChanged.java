/*
 * Top and bottom scroll callbacks whose default bodies only print a message to standard output.
 */
package com.pelmedor.business.client.view;

public class OnScrollBottomChanged {  
      
    public  void up(){
        System.out.println("到顶部");
    }// 到达顶部事件方法   
     
    public  void down(){
        System.out.println("到底部");// 到达底部事件方法   

    }

}
