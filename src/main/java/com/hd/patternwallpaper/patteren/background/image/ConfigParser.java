package com.hd.patternwallpaper.patteren.background.image;

/**
 * Parses one comma-separated limits string. It needs at least eight fields: fields 0 to 5 must
 * parse as long. If either check fails, every field is left at zero or an empty string. Spaces are
 * stripped from every field before use.
 */
public class ConfigParser {
	
	String channel,payload;
	long maxCount,pickIndex,pickCountMax,delayA,repeatCount,limitB; 
	
	public ConfigParser(String configuration) {
		
		// An empty string splits into one element, so it takes the all-defaults branch.
		String[] split = configuration.split(",");
		
		if(split.length>7){
			if(!isNumeric(split[0].replace(" ", "")) || !isNumeric(split[1].replace(" ", "")) || !isNumeric(split[2].replace(" ", "")) || !isNumeric(split[3].replace(" ", "")) || !isNumeric(split[4].replace(" ", "")) || !isNumeric(split[5].replace(" ", ""))){
				
				maxCount=0;
				pickIndex=0;
				pickCountMax=0;
				delayA=0;
				repeatCount=0;
				limitB=0;
				channel="";
				payload="";
				
			}else{
				maxCount=Long.parseLong(split[0].replace(" ", ""));
				pickIndex=Long.parseLong(split[1].replace(" ", ""));
				pickCountMax=Long.parseLong(split[2].replace(" ", ""));
				delayA=Long.parseLong(split[3].replace(" ", ""));
				repeatCount=Long.parseLong(split[4].replace(" ", ""));
				
				// The repeat count is floored at 1 on the parsed path, so " 0" or "-3" become 1.
				// The default branches still leave it at 0.
				if(repeatCount<1){
					
					repeatCount=1;
					
				}
				
				limitB=Long.parseLong(split[5].replace(" ", ""));
				// The channel is lower-cased, so "AB" and "ab" compare equal later on.
				channel=split[6].replace(" ", "").toLowerCase();
				payload=split[7].replace(" ", "");
				
			}
			
		}else{
			
			maxCount=0;
			pickIndex=0;
			pickCountMax=0;
			delayA=0;
			repeatCount=0;
			limitB=0;
			channel="";
			payload="";
			
		}
		
	}
	
	/**
	 * Returns true only when the whole string parses as a signed long. An empty string or a value
	 * past Long.MAX_VALUE returns false.
	 */
	public boolean isNumeric(String str){
		
		  try{
		    Long.parseLong(str);
		  }
		  catch(NumberFormatException e){
		    return false;
		  }
		  
		  return true;
		  
	}

}
