/*
 * Mutable holder for one record: six int fields, two long fields, two strings and a JSONObject,
 * each with a getter and setter that read or write the field without checks. The fields are
 * public, so direct writes bypass the setters, and nothing is synchronized.
 */
package obfuscated;

import org.json.JSONObject;

public class SessionRecord {
   public int count = 0;
   public int type = 0;
   public int code = 0;
   public int flags = 0;
   public int priority = 0;
   public int status = 0;
   /**
    * json, name and url stay null until set, and the getters hand back the stored reference.
    */
   public JSONObject json = null;
   /**
    * Unlike the ints, which start at 0, deadline and timestamp start at -1, which getDeadline and
    * getTimestamp return until a setter runs.
    */
   public long deadline = -1L;
   public long timestamp = -1L;
   public String name = null;
   public String url = null;

   public JSONObject getJson() {
      return this.json;
   }

   public int getCount() {
      return this.count;
   }

   public String getUrl() {
      return this.url;
   }

   public long getTimestamp() {
      return this.timestamp;
   }

   public int getCode() {
      return this.code;
   }

   public String getName() {
      return this.name;
   }

   public int getPriority() {
      return this.priority;
   }

   public int getStatus() {
      return this.status;
   }

   public int getType() {
      return this.type;
   }

   public int getFlags() {
      return this.flags;
   }

   public long getDeadline() {
      return this.deadline;
   }

   public void setJson(JSONObject json) {
      this.json = json;
   }

   public void setCount(int count) {
      this.count = count;
   }

   public void setUrl(String url) {
      this.url = url;
   }

   public void setTimestamp(long timestamp) {
      this.timestamp = timestamp;
   }

   public void setCode(int code) {
      this.code = code;
   }

   public void setName(String name) {
      this.name = name;
   }

   public void setPriority(int priority) {
      this.priority = priority;
   }

   public void setStatus(int status) {
      this.status = status;
   }

   public void setType(int type) {
      this.type = type;
   }

   public void setFlags(int flags) {
      this.flags = flags;
   }

   public void setDeadline(long deadline) {
      this.deadline = deadline;
   }
}
