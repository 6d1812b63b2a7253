/*
 * Packs many unrelated small helpers into one class, where kind and two untyped slots, items and
 * holder, decide which methods apply. Each method casts the slots to the types that its own
 * constructor stored, so calling a method on the wrong form fails with a cast or null error. The
 * FragmentManager form keeps a copy-on-write list of entries and forwards each lifecycle event
 * first to the parent fragment's y().n, then to its own entries. Kind 8 pairs a name list with a
 * name-to-list map. Kind 9 pairs two synchronized weak maps read by failAll. The default kind
 * pairs a key-to-lock map with a LockPool.
 */
package app.account;

import com.lenovo.lsf.lenovoid.data.ResourceHelper;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.view.View;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.f0_2;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.internal.auth.k2_2;
import com.google.android.gms.internal.auth.l2_2;
import com.google.android.gms.internal.auth.n2_2;

import d2.ErrorDialog;

import h5.StatusResult;
import h8.AuthException;

import i2.ViewHelper;
import i5.Resettable;
import j5.ApiClient;
import j8.ResultCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import f4.ImageCallback;
import g4.LockEntry;
import g4.LockPool;
import l4.ExportCoroutine;
import l4.ResultSupplier;

import o0.CancelListener;

import og.AppContainer;

import r5.ServiceProxy;

import s4.ClassPair;

import w5.StatusNotifier;

import x4.ImageResult;

public final class MultiHolder implements CancelListener, ResultSupplier, Resettable, ResultCallback {
   /**
    * Shared instance made by getInstance with kind 0; both slots stay null until getErrorMessage
    * fills them.
    */
   public static MultiHolder instance;
   /**
    * Fixed at construction; it picks the slot layout in the first constructor and decides what
    * toString returns.
    */
   public final int kind;
   /**
    * Untyped slot that each method casts to the type it expects, such as a list, map, string,
    * dialog or stream.
    */
   public Object items;
   /**
    * Second untyped slot, cast per method to a map, lock pool, fragment manager, card view, image
    * result or options object.
    */
   public Object holder;

   public MultiHolder(int kind) {
      this.kind = kind;
      switch(kind) {
      // Name list plus name-to-list map, which is the layout that getOrCreateList and
      // collectAssignable cast to.
      case 8:
         this.items = new ArrayList();
         this.holder = new HashMap();
         return;
      // Two synchronized weak-keyed maps, which failAll copies under each map's own lock; a weak
      // key lets its entry vanish once the key is otherwise unreachable.
      case 9:
         this.items = Collections.synchronizedMap(new WeakHashMap());
         this.holder = Collections.synchronizedMap(new WeakHashMap());
         return;
      // Any other kind gets a key-to-lock map and a LockPool, which is the layout releaseLock
      // works on.
      default:
         this.items = new HashMap();
         this.holder = new LockPool(0);
      }
   }

   /**
    * Sets only kind and leaves both slots null.
    */
   public MultiHolder(int kind, int unused) {
      this.kind = kind;
   }

   /**
    * Lifecycle dispatcher form: kind 2, an empty copy-on-write entry list, and the owning manager
    * in holder.
    */
   public MultiHolder(FragmentManager manager) {
      this.kind = 2;
      this.items = new CopyOnWriteArrayList();
      this.holder = manager;
   }

   /**
    * Padding helper form: kind 1, with the card in holder as setContentPadding expects.
    */
   public MultiHolder(CardView cardView) {
      this.kind = 1;
      this.holder = cardView;
   }

   public MultiHolder(Object holder, int kind, Object items) {
      this.kind = kind;
      this.holder = holder;
      this.items = items;
   }

   /**
    * Takes the same three values as the constructor above, in a different argument order;
    * escapeStrings calls this one.
    */
   public MultiHolder(Object items, Object holder, int kind) {
      this.kind = kind;
      this.items = items;
      this.holder = holder;
   }

   // Writes each name as a quoted, escaped JSON string and keeps its encoded form without the opening quote.
   public static MultiHolder escapeStrings(String... names) {
      try {
         if(false) {
            throw (IOException)null;
         }

         // One encoded result per name, filled in the same order as names.
         xg.JsonString[] encoded = new xg.JsonString[names.length];
         xg.JsonBuilder buffer = new xg.JsonBuilder();

         for(int index = 0; index < names.length; ++index) {
            String name = names[index];
            String[] replacements = u3.EscapeTable.replacements;
            // 34 is the double-quote byte that opens the JSON string.
            buffer.writeByte(34);
            int length = name.length();
            int start = 0;

            // Scans by index and flushes each unescaped run in one write instead of one per
            // character; start marks the first pending character not yet written.
            for(int position = 0; position < length; ++position) {
               char character = name.charAt(position);
               String replacement;
               // ASCII characters are escaped only when the table has an entry for them. U+2028
               // and U+2029 are always escaped. Other non-ASCII characters pass through unchanged.
               if(character < '\u0080') {
                  replacement = replacements[character];
                  if(replacement == null) {
                     continue;
                  }
               } else if(character == '\u2028') {
                  replacement = "\\u2028";
               } else {
                  if(character != '\u2029') {
                     continue;
                  }

                  replacement = "\\u2029";
               }

               // Example: for x, U+2028, y, the run x is flushed at position 1, then the
               // six-character escape is written and start moves to 2; the tail y is written after
               // the loop.
               if(start < position) {
                  buffer.writeSubstring(start, position, name);
               }

               buffer.writeString(replacement);
               start = position + 1;
            }

            // Flushes the run left after the last escaped character, or the whole name when
            // nothing was escaped.
            if(start < length) {
               buffer.writeSubstring(start, length, name);
            }

            buffer.writeByte(34);
            buffer.readByte();
            encoded[index] = buffer.readJsonString(buffer.size);
         }

         // names is cloned so that later changes the caller makes to a varargs array do not alter
         // the stored names.
         return new MultiHolder((String[])names.clone(), c3.BundleHelper.of(encoded), 4);
      } catch (IOException e) {
         // IOException is turned into AssertionError, so this method declares no checked
         // exception.
         throw new AssertionError(e);
      }
   }

   /**
    * Synchronized, so concurrent first calls still create only one instance.
    */
   public static synchronized MultiHolder getInstance() {
      if(instance == null) {
         instance = new MultiHolder(0, 0);
      }

      return instance;
   }

   // Rethrows a checked exception without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast to T is erased and never checked, so the throwable propagates unchanged. The
      // RuntimeException return type lets callers write throw rethrow(e).
      throw (T)thrown;
   }

   /**
    * Sends the event to the parent fragment's y().n first, always with recursive true, then walks
    * this manager's entries.
    */
   public final void dispatchActivityCreated(boolean recursive) {
      Fragment parent = ((FragmentManager)this.holder).s;
      if(parent != null) {
         parent.y().n.dispatchActivityCreated(true);
      }

      Iterator iterator = ((CopyOnWriteArrayList)this.items).iterator();

      while(iterator.hasNext()) {
         f0_2 entry = (f0_2)iterator.next();
         // When recursive is true, only entries whose b is set are visited. The copy-on-write
         // iterator walks a snapshot, so entries can change during the walk without
         // ConcurrentModificationException.
         if(!recursive || entry.b) {
            entry.a.getClass();
         }
      }

   }

   /**
    * Same parent forwarding and entry filter as dispatchActivityCreated.
    */
   public final void dispatchAttach(boolean recursive) {
      Fragment parent = ((FragmentManager)this.holder).s;
      if(parent != null) {
         parent.y().n.dispatchAttach(true);
      }

      Iterator iterator = ((CopyOnWriteArrayList)this.items).iterator();

      while(iterator.hasNext()) {
         f0_2 entry = (f0_2)iterator.next();
         if(!recursive || entry.b) {
            entry.a.getClass();
         }
      }

   }

   /**
    * Same as dispatchActivityCreated, after first reading manager.q.e.
    */
   public final void dispatchCreate(boolean recursive) {
      FragmentManager manager = (FragmentManager)this.holder;
      Context context = manager.q.e;
      Fragment parent = manager.s;
      if(parent != null) {
         parent.y().n.dispatchCreate(true);
      }

      Iterator iterator = ((CopyOnWriteArrayList)this.items).iterator();

      while(iterator.hasNext()) {
         f0_2 entry = (f0_2)iterator.next();
         if(!recursive || entry.b) {
            entry.a.getClass();
         }
      }

   }

   /**
    * Same parent forwarding and entry filter as dispatchActivityCreated.
    */
   public final void dispatchDestroy(boolean recursive) {
      Fragment parent = ((FragmentManager)this.holder).s;
      if(parent != null) {
         parent.y().n.dispatchDestroy(true);
      }

      Iterator iterator = ((CopyOnWriteArrayList)this.items).iterator();

      while(iterator.hasNext()) {
         f0_2 entry = (f0_2)iterator.next();
         if(!recursive || entry.b) {
            entry.a.getClass();
         }
      }

   }

   /**
    * Same parent forwarding and entry filter as dispatchActivityCreated.
    */
   public final void dispatchDestroyView(boolean recursive) {
      Fragment parent = ((FragmentManager)this.holder).s;
      if(parent != null) {
         parent.y().n.dispatchDestroyView(true);
      }

      Iterator iterator = ((CopyOnWriteArrayList)this.items).iterator();

      while(iterator.hasNext()) {
         f0_2 entry = (f0_2)iterator.next();
         if(!recursive || entry.b) {
            entry.a.getClass();
         }
      }

   }

   /**
    * Same parent forwarding and entry filter as dispatchActivityCreated.
    */
   public final void dispatchDetach(boolean recursive) {
      Fragment parent = ((FragmentManager)this.holder).s;
      if(parent != null) {
         parent.y().n.dispatchDetach(true);
      }

      Iterator iterator = ((CopyOnWriteArrayList)this.items).iterator();

      while(iterator.hasNext()) {
         f0_2 entry = (f0_2)iterator.next();
         if(!recursive || entry.b) {
            entry.a.getClass();
         }
      }

   }

   /**
    * Same parent forwarding and entry filter as dispatchActivityCreated.
    */
   public final void dispatchHidden(boolean recursive) {
      Fragment parent = ((FragmentManager)this.holder).s;
      if(parent != null) {
         parent.y().n.dispatchHidden(true);
      }

      Iterator iterator = ((CopyOnWriteArrayList)this.items).iterator();

      while(iterator.hasNext()) {
         f0_2 entry = (f0_2)iterator.next();
         if(!recursive || entry.b) {
            entry.a.getClass();
         }
      }

   }

   /**
    * Same parent forwarding and entry filter as dispatchActivityCreated.
    */
   public final void dispatchPause(boolean recursive) {
      Fragment parent = ((FragmentManager)this.holder).s;
      if(parent != null) {
         parent.y().n.dispatchPause(true);
      }

      Iterator iterator = ((CopyOnWriteArrayList)this.items).iterator();

      while(iterator.hasNext()) {
         f0_2 entry = (f0_2)iterator.next();
         if(!recursive || entry.b) {
            entry.a.getClass();
         }
      }

   }

   /**
    * Same parent forwarding and entry filter as dispatchActivityCreated.
    */
   public final void dispatchPreAttach(boolean recursive) {
      Fragment parent = ((FragmentManager)this.holder).s;
      if(parent != null) {
         parent.y().n.dispatchPreAttach(true);
      }

      Iterator iterator = ((CopyOnWriteArrayList)this.items).iterator();

      while(iterator.hasNext()) {
         f0_2 entry = (f0_2)iterator.next();
         if(!recursive || entry.b) {
            entry.a.getClass();
         }
      }

   }

   /**
    * Same parent forwarding and entry filter as dispatchActivityCreated.
    */
   public final void dispatchResume(boolean recursive) {
      Fragment parent = ((FragmentManager)this.holder).s;
      if(parent != null) {
         parent.y().n.dispatchResume(true);
      }

      Iterator iterator = ((CopyOnWriteArrayList)this.items).iterator();

      while(iterator.hasNext()) {
         f0_2 entry = (f0_2)iterator.next();
         if(!recursive || entry.b) {
            entry.a.getClass();
         }
      }

   }

   /**
    * Same parent forwarding and entry filter as dispatchActivityCreated.
    */
   public final void dispatchSaveState(boolean recursive) {
      Fragment parent = ((FragmentManager)this.holder).s;
      if(parent != null) {
         parent.y().n.dispatchSaveState(true);
      }

      Iterator iterator = ((CopyOnWriteArrayList)this.items).iterator();

      while(iterator.hasNext()) {
         f0_2 entry = (f0_2)iterator.next();
         if(!recursive || entry.b) {
            entry.a.getClass();
         }
      }

   }

   /**
    * Same as dispatchActivityCreated, after first reading manager.q.e.
    */
   public final void dispatchStart(boolean recursive) {
      FragmentManager manager = (FragmentManager)this.holder;
      Context context = manager.q.e;
      Fragment parent = manager.s;
      if(parent != null) {
         parent.y().n.dispatchStart(true);
      }

      Iterator iterator = ((CopyOnWriteArrayList)this.items).iterator();

      while(iterator.hasNext()) {
         f0_2 entry = (f0_2)iterator.next();
         if(!recursive || entry.b) {
            entry.a.getClass();
         }
      }

   }

   /**
    * Same parent forwarding and entry filter as dispatchActivityCreated.
    */
   public final void dispatchStop(boolean recursive) {
      Fragment parent = ((FragmentManager)this.holder).s;
      if(parent != null) {
         parent.y().n.dispatchStop(true);
      }

      Iterator iterator = ((CopyOnWriteArrayList)this.items).iterator();

      while(iterator.hasNext()) {
         f0_2 entry = (f0_2)iterator.next();
         if(!recursive || entry.b) {
            entry.a.getClass();
         }
      }

   }

   /**
    * Fails tracked work with status: the pending results and status notifiers whose Boolean value
    * is true, or every one of them when all is set.
    */
   public final void failAll(boolean all, Status status) {
      HashMap results;
      // Each map is copied under its own lock and the copies are walked unlocked. This way the
      // calls below do not run while this method holds a map lock, and they may change the maps.
      synchronized((Map)this.items) {
         results = new HashMap((Map)this.items);
      }

      HashMap tasks;
      synchronized((Map)this.holder) {
         tasks = new HashMap((Map)this.holder);
      }

      Iterator resultIterator = results.entrySet().iterator();

      while(resultIterator.hasNext()) {
         Map.Entry entry = (Map.Entry)resultIterator.next();
         // Passes status to c0 on each selected pending result.
         if(all || ((Boolean)entry.getValue()).booleanValue()) {
            ((BasePendingResult)entry.getKey()).c0(status);
         }
      }

      Iterator taskIterator = tasks.entrySet().iterator();

      while(taskIterator.hasNext()) {
         Map.Entry entry = (Map.Entry)taskIterator.next();
         // Notifiers receive the same status wrapped in a StatusResult through fail.
         if(all || ((Boolean)entry.getValue()).booleanValue()) {
            ((StatusNotifier)entry.getKey()).fail(new StatusResult(status));
         }
      }

   }

   /**
    * Collects distinct target classes from every registered pair whose source accepts fromClass
    * and whose target fits toClass. Names are scanned in the order getOrCreateList first added
    * them.
    */
   public final synchronized ArrayList collectAssignable(Class fromClass, Class toClass) {
      ArrayList result = new ArrayList();

      for(String name : (List<String>)this.items) {
         List entries = (List)((Map)this.holder).get(name);
         // A listed name with no map entry is skipped.
         if(entries == null) {
            continue;
         }

         for(ClassPair pair : (List<ClassPair>)entries) {
            // Example: a pair Object to String, with fromClass Integer and toClass CharSequence,
            // matches because Object accepts Integer and CharSequence accepts String.
            // result.contains keeps each target only once.
            if(pair.source.isAssignableFrom(fromClass) && toClass.isAssignableFrom(pair.target) && !result.contains(pair.target)) {
               result.add(pair.target);
            }
         }
      }

      return result;
   }

   // Maps a server error code to its message and remembers both.
   public final synchronized String getErrorMessage(Context context, String code) {
      String message;
      Resources resources;
      // Codes compare case-insensitively; a null code throws NullPointerException here.
      if(code.equalsIgnoreCase("-1")) {
         resources = context.getResources();
         // Strings are found by resource name at runtime through ResourceHelper, not by a
         // generated id.
         message = resources.getString(ResourceHelper.getIdentifier(context, "string", "motoid_lsf_error_net_exception"));
      } else if(code.equalsIgnoreCase("101")) {
         resources = context.getResources();
         message = resources.getString(ResourceHelper.getIdentifier(context, "string", "motoid_lsf_psauthen_error4"));
      } else if(!code.equalsIgnoreCase("100") && !code.equalsIgnoreCase("103") && !code.equalsIgnoreCase("135")) {
         if(code.equalsIgnoreCase("105")) {
            resources = context.getResources();
            message = resources.getString(ResourceHelper.getIdentifier(context, "string", "motoid_lsf_psauthen_error5"));
         } else if(code.equalsIgnoreCase("111")) {
            resources = context.getResources();
            message = resources.getString(ResourceHelper.getIdentifier(context, "string", "motoid_lsf_error_uss_0111"));
         } else if(code.equalsIgnoreCase("151")) {
            resources = context.getResources();
            message = resources.getString(ResourceHelper.getIdentifier(context, "string", "motoid_lsf_error_uss_0151"));
         } else if(code.equalsIgnoreCase("200")) {
            resources = context.getResources();
            message = resources.getString(ResourceHelper.getIdentifier(context, "string", "motoid_lsf_error_net_exception"));
         } else if(code.equalsIgnoreCase("202")) {
            resources = context.getResources();
            message = resources.getString(ResourceHelper.getIdentifier(context, "string", "motoid_lsf_psauthen_error2"));
         } else if(code.equalsIgnoreCase("204")) {
            resources = context.getResources();
            message = resources.getString(ResourceHelper.getIdentifier(context, "string", "motoid_lsf_psauthen_error10"));
         } else if(code.equalsIgnoreCase("999")) {
            resources = context.getResources();
            message = resources.getString(ResourceHelper.getIdentifier(context, "string", "motoid_lsf_psauthen_text20"));
         } else if(code.equalsIgnoreCase("120")) {
            resources = context.getResources();
            message = resources.getString(ResourceHelper.getIdentifier(context, "string", "motoid_lsf_tgt_error"));
         } else if(code.equalsIgnoreCase("121")) {
            resources = context.getResources();
            message = resources.getString(ResourceHelper.getIdentifier(context, "string", "motoid_lsf_lenovouser_login_error13"));
         } else if(code.equalsIgnoreCase("195")) {
            resources = context.getResources();
            message = resources.getString(ResourceHelper.getIdentifier(context, "string", "motoid_lsf_psauthen_error9"));
         } else {
            resources = context.getResources();
            message = resources.getString(ResourceHelper.getIdentifier(context, "string", "motoid_lsf_error_net_exception"));
         }
      } else {
         resources = context.getResources();
         message = resources.getString(ResourceHelper.getIdentifier(context, "string", "motoid_lsf_error_uss_0103"));
      }

      // Overwrites both slots, so the singleton from the two-int constructor ends up holding the
      // last code and message.
      this.holder = message;
      this.items = code;
      return message;
   }

   /**
    * Registers key in the ordered name list once and returns its live pair list, creating an empty
    * list on first use. Callers add to the returned list directly.
    */
   public final synchronized List getOrCreateList(String key) {
      // contains is a linear scan; it keeps the name list free of duplicates.
      if(!((List)this.items).contains(key)) {
         ((List)this.items).add(key);
      }

      List list = (List)((Map)this.holder).get(key);
      if(list == null) {
         list = new ArrayList();
         ((Map)this.holder).put(key, list);
      }

      return list;
   }

   /**
    * holder is an ImageResult. When it carries an IOException, the bitmap, if there is one, goes
    * to callback.put and the exception is rethrown unchecked. With no exception, nothing happens.
    */
   @Override
   public final void onBitmapLoaded(Bitmap bitmap, ImageCallback callback) {
      try {
         IOException exception = ((ImageResult)this.holder).exception;
         if(exception != null) {
            if(bitmap != null) {
               callback.put(bitmap);
            }

            throw exception;
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * items holds the dialog to cancel.
    */
   @Override
   public final void onCancel() {
      ((ErrorDialog)this.items).cancel();
   }

   /**
    * Makes a Binder call on the auth service: writes the interface token, then an n2_2 binder
    * wrapping the notifier, then the options from holder, and transacts with code 2.
    */
   @Override
   public final void onServiceRequest(ApiClient client, Object result) {
      com.google.android.gms.internal.auth.d_2 options = (com.google.android.gms.internal.auth.d_2)this.holder;
      ApiClient authClient = (k2_2)client;
      StatusNotifier notifier = (StatusNotifier)result;
      ServiceProxy service = (l2_2)authClient.getService();
      n2_2 callback = new n2_2(notifier);
      Parcel parcel = Parcel.obtain();
      parcel.writeInterfaceToken(service.descriptor);
      int ignored = com.google.android.gms.internal.auth.f_2.a;
      parcel.writeStrongBinder(callback);
      com.google.android.gms.internal.auth.f_2.b(parcel, options);
      service.transact(parcel, 2);
   }

   /**
    * Forwards to the parent with recursive true. Then, for each selected entry whose callback
    * belongs to fragment, it unregisters that callback from the manager's dispatcher and attaches
    * view to the callback's container.
    */
   public final void removeFragmentView(Fragment fragment, View view, boolean recursive) {
      Fragment parent = ((FragmentManager)this.holder).s;
      if(parent != null) {
         parent.y().n.removeFragmentView(fragment, view, true);
      }

      Iterator iterator = ((CopyOnWriteArrayList)this.items).iterator();

      while(iterator.hasNext()) {
         // The iterator walks a snapshot, so removing entries below does not disturb this loop.
         f0_2 entry = (f0_2)iterator.next();
         if(!recursive || entry.b) {
            FragmentViewCallback callback = entry.a;
            FragmentManager manager = (FragmentManager)this.holder;
            if(fragment == (Fragment)callback.fragment) {
               MultiHolder dispatcher = manager.n;
               // The lock keeps the size read, the index scan and the removal together against
               // other code that locks this list. Only the first entry with that callback is
               // removed.
               synchronized((CopyOnWriteArrayList)dispatcher.items) {
                  int size = ((CopyOnWriteArrayList)dispatcher.items).size();

                  for(int index = 0; index < size; ++index) {
                     if(((f0_2)((CopyOnWriteArrayList)dispatcher.items).get(index)).a == callback) {
                        ((CopyOnWriteArrayList)dispatcher.items).remove(index);
                        break;
                     }
                  }
               }

               ((ViewHelper)callback.viewHelper).getClass();
               ViewHelper.attachView(view, (FrameLayout)callback.container);
            }
         }
      }

   }

   /**
    * Takes the stream's monitor while setting markLimit to the buffer length.
    */
   @Override
   public final void reset() {
      ExportCoroutine stream = (ExportCoroutine)this.items;
      synchronized(stream) {
         stream.markLimit = stream.buffer.length;
      }
   }

   /**
    * Never returns: it always throws AuthException with items as its message.
    */
   @Override
   public final Object resultOrThrow() {
      throw new AuthException((String)this.items);
   }

   /**
    * Stores the requested padding in d, then passes each side plus the matching side of c to
    * CardView.a; for example, left 8 with c.left 4 sends 12.
    */
   public final void setContentPadding(int left, int top, int right, int bottom) {
      ((CardView)this.holder).d.set(left, top, right, bottom);
      Object cardView = this.holder;
      CardView.a((CardView)cardView, left + ((CardView)cardView).c.left, top + ((CardView)cardView).c.top, right + ((CardView)cardView).c.right, bottom + ((CardView)cardView).c.bottom);
   }

   @Override
   public final String toString() {
      switch(this.kind) {
      // Only kind 14 has a custom form; for example, items latn gives
      // LangSysRecord[langSysTag=latn]. Every other kind uses Object.toString.
      case 14:
         StringBuilder builder = new StringBuilder("LangSysRecord[langSysTag=");
         builder.append((String)this.items);
         builder.append("]");
         return builder.toString();
      default:
         return super.toString();
      }
   }

   /**
    * Drops one thread's interest in the lock for key. The last release removes the entry and
    * recycles it into the pool. The lock itself is unlocked only after leaving the synchronized
    * block.
    */
   public final void releaseLock(String key) {
      LockEntry entry;
      synchronized(this) {
         Object found = ((Map)this.items).get(key);
         AppContainer.checkNotNull(found, "Argument must not be null");
         entry = (LockEntry)found;
         // A count below 1 means nobody is registered, so the release is rejected instead of
         // driving the count negative.
         if(entry.interestedThreads < 1) {
            throw new IllegalStateException("Cannot release a lock that is not held, safeKey: " + key + ", interestedThreads: " + entry.interestedThreads);
         }

         --entry.interestedThreads;
         // Example: with two interested threads, the first release drops 2 to 1 and keeps the
         // entry; the second drops 1 to 0 and removes it.
         if(entry.interestedThreads == 0) {
            LockEntry removed = (LockEntry)((Map)this.items).remove(key);
            // Confirms the map removed this exact entry before it is recycled.
            if(!removed.equals(entry)) {
               throw new IllegalStateException("Removed the wrong lock, expected to remove: " + entry + ", but actually removed: " + removed + ", safeKey: " + key);
            }

            LockPool lockPool = (LockPool)this.holder;
            synchronized(lockPool.pool) {
               // Entries are offered back only while the pool holds fewer than 10.
               if(lockPool.pool.size() < 10) {
                  lockPool.pool.offer(removed);
               }
            }
         }
      }

      // Runs after the bookkeeping and outside this object's monitor, so the entry may already sit
      // in the pool at this point.
      entry.lock.unlock();
   }
}
