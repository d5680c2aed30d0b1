/*
 * Keeps live activities in a Vector ordered from bottom (index 0) to top, with push appending at
 * the top. Lookups match an entry's exact runtime class, so subclasses never match. The
 * index-based searches skip null entries. Each finish method turns one or two lookups into an
 * index range, copies that range into a separate list and calls finish on every copied activity.
 * Apart from removeAllElements, nothing here removes entries. Whether a search starts at the
 * bottom or the top decides which of several instances of a class bounds the range.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class ActivityStack extends Vector
{
   /**
    * Adds the activity at the top and returns the Vector add result, which is always true.
    */
   public boolean push(Activity activity)
   {
      return add(activity);
   }
   
   @SuppressWarnings("unchecked")
   public void finishAbove(Class classType)
   {
      // Uses the bottom-most match, so the first instance stays and everything above it is
      // finished. Example: [A, B, C, D] with B finishes C and D.
      int index = indexOf(classType);
      
      if (index != -1)
      {
         // The range is copied first so the loop runs over a separate list rather than a view
         // backed by the stack, which would fail if the stack changed during the loop.
         List subList = this.subList(index + 1, this.elementCount);
         
         ArrayList finishList = new ArrayList();
         finishList.addAll(subList);
         
         for (Activity activity : (ArrayList<Activity>)finishList)
         {
            activity.finish();
         }
      }
   }
   
   @SuppressWarnings("unchecked")
   public void finishBetween(Class classTypeA, Class classTypeB)
   {
       // Both searches start at the bottom, and A must sit at least two places above B, so
       // adjacent or reversed pairs finish nothing. Example: [B, X, Y, A] finishes X and Y.
       int indexA = indexOf(classTypeA);
       int indexB = indexOf(classTypeB);
       
       if (indexA != -1 && indexB != -1 && indexA - indexB > 1)
       {
           List subList = this.subList(indexB + 1, indexA);
           
           ArrayList finishList = new ArrayList();
           finishList.addAll(subList);
           
           for (Activity activity : (ArrayList<Activity>)finishList)
           {
              activity.finish();
           }
       }
   }
   
   //same as finishBetweenTop, but keeps activities whose class is in exclude
   @SuppressWarnings("unchecked")
   public void finishBetweenExcept(Class classTypeA, Class classTypeB, Class ...exclude)
   {
       int indexA = lastIndexOf(classTypeA);
       int indexB = indexOf(classTypeB);
       
       if (indexA != -1 && indexB != -1 && indexA - indexB > 1)
       {
           List subList = this.subList(indexB + 1, indexA);
           
           ArrayList operateList = new ArrayList();
           operateList.addAll(subList);
           
           // Two copies are needed because the loop walks operateList while excluded activities
           // are removed from finishList; removing from the list being iterated would fail.
           ArrayList finishList = new ArrayList();
           finishList.addAll(subList);
           
           if(exclude != null)
           {
              for (Activity activity : (ArrayList<Activity>)operateList)
              {
                 for(Class exc : exclude)
                 {
                    if(activity.getClass().equals(exc))
                    {
                       finishList.remove(activity);
                    }
                 }
              }
           }
           
           for (Activity activity : (ArrayList<Activity>)finishList)
           {
              activity.finish();
           }
       }
   }
   
   @SuppressWarnings("unchecked")
   public void finishBelow(Class classType)
   {
      // The topmost instance is kept and everything below it is finished. Example: [A, B, A, C]
      // with A finishes the A at index 0 and the B at index 1.
      int index = lastIndexOf(classType);
      
      if (index != -1)
      {
         List subList = this.subList(0, index);
         
         ArrayList finishList = new ArrayList();
         finishList.addAll(subList);
         
         for (Activity activity : (ArrayList<Activity>)finishList)
         {
            activity.finish();
         }
      }
   }
   
   @SuppressWarnings("unchecked")
   public void finishBetweenReversed(Class classTypeA, Class classTypeB)
   {
       // Uses the same bottom-most searches as finishBetween, but here A must lie at least two
       // places below B.
       int indexA = indexOf(classTypeA);
       int indexB = indexOf(classTypeB);
       
       if (indexA != -1 && indexB != -1 && indexB - indexA > 1)
       {
           List subList = this.subList(indexA + 1, indexB);
           
           ArrayList finishList = new ArrayList();
           finishList.addAll(subList);
           
           for (Activity activity : (ArrayList<Activity>)finishList)
           {
              activity.finish();
           }
       }
   }
   
   // same as finishBetweenExcept, but checks each activity against exclude while finishing
   @SuppressWarnings("unchecked")
   public void finishBetweenExceptReversed(Class classTypeA, Class classTypeB, Class[] exclude)
   {
       int indexA = lastIndexOf(classTypeA);
       int indexB = indexOf(classTypeB);
       
       if (indexA != -1 && indexB != -1 && indexA - indexB > 1)
       {
           List subList = this.subList(indexB + 1, indexA);
           
           ArrayList operateList = new ArrayList();
           operateList.addAll(subList);
           
           for (Activity activity : (ArrayList<Activity>)operateList)
           {
        	   boolean bFound = false;
               
        	   // A null exclude array is treated as excluding nothing.
        	   for(int i = 0; (exclude != null) && (i < exclude.length) ; i ++)
               {
                  if(activity.getClass().equals(exclude[i]))
                  {
                	  bFound = true;
                	  break;
                   }
               }
        	   
        	   if (!bFound){
        		   activity.finish();
        	   }
           }
       }
   }
   
   /**
    * Finds the index of last occurance of activity of given class type
    */
   public int lastIndexOf(Class activityClass)
   {
      // Scans the whole stack and overwrites rtn on each match, so the highest index wins; the
      // result is -1 when nothing matches.
      int rtn = -1;
      
      for (int i = 0; i < elementCount; i++)
      {
         if (get(i) != null && ((Activity)get(i)).getClass().equals(activityClass))
         {
            rtn = i;
         }
      }
      
      return rtn;
   }
   
   @SuppressWarnings("unchecked")
   public void finishBetweenTop(Class classTypeA, Class classTypeB)
   {
       // Takes the topmost A and the bottom-most B, so with several instances the range is as wide
       // as possible. Example: [B, X, A, Y, A] finishes X, A and Y at indices 1 to 3.
       int indexA = lastIndexOf(classTypeA);
       int indexB = indexOf(classTypeB);
       
       if(indexA != -1 && indexB != -1 && indexA - indexB > 1)
       {
           List subList = this.subList(indexB + 1, indexA);
           
           ArrayList finishList = new ArrayList();
           finishList.addAll(subList);
           
           for (Activity activity : (ArrayList<Activity>)finishList)
           {
              activity.finish();
           }
       }  
   }
   
   /**
    * Finds the index of last occurance of activity of given class type from top
    */
   public int lastIndexFromTop(Class activityClass)
   {
      // Each match stores its distance from the top, elementCount-1-i, and the last match
      // overwrites the rest. Example: with size 5 and matches at 1 and 3, the result is 1.
      int rtn = -1;
      
      for (int i = 0; i < elementCount; i++)
      {
         if (get(i) != null && ((Activity)get(i)).getClass().equals(activityClass))
         {
            rtn = elementCount-1-i;
         }
      }
      
      return rtn;
   }
   
   /**
    * This overloads Vector.indexOf(Object) for Class-typed arguments and returns the bottom-most
    * index of that exact class, or -1.
    */
   public int indexOf(Class activityClass)
   {
      for (int i = 0; i < elementCount; i++)
      {
         if (get(i) != null && ((Activity)get(i)).getClass().equals(activityClass))
         {
            return i;
         }
      }
      
      return -1;
   }
   
   public int countOf(Class activityClass)
   {
      int count = 0;
      
      for (int i = 0; i < elementCount; i++)
      {
         if (get(i) != null && ((Activity)get(i)).getClass().equals(activityClass))
         {
            ++count;
         }
      }
      
      return count;
   }
   
   /**
    * Get indices of all activity with given activity class.
    * 
    * @param activityClass
    * @return Integer[] of the matching indices; empty if no activity
    * with given class is on the stack
    */
   public Integer[] indicesOf(Class activityClass)
   {
       // The indices are collected in a HashSet, so the array follows the set's iteration order
       // rather than stack order.
       Set<Integer> indices = new HashSet<Integer>();
       for (int i = 0; i < elementCount; i++)
       {
           if (get(i) != null && ((Activity)get(i)).getClass().equals(activityClass))
           {
               indices.add(Integer.valueOf(i));
           }
       }

       return indices.toArray(new Integer[indices.size()]);
   }
   
   /**
    * Returns the bottom-most activity of exactly that class, or null.
    */
   public Activity find(Class activityClass)
   {
      Activity activity = null;
      
      for (Object object : this)
      {
         activity = (Activity)object;
         
         if (activity.getClass().equals(activityClass))
         {
            return activity;
         }
      }
      
      return null;
   }
   
   public void finishAllOf(Class activityClass)
   {
      // Finishes each activity of exactly that class, iterating the stack itself rather than a
      // copy.
      for (Object object : this)
      {
         Activity activity = (Activity)object;
         
         if (activity.getClass().equals(activityClass))
         {
            activity.finish();
         }
      }
   }
   
   @Override
   public synchronized void removeAllElements()
   {
      // Each pass takes the bottom activity off this stack and finishes it; a finished activity
      // leaves the stack only later, in its onDestroy, which can't run while this loops.
      while (!isEmpty())
      {
         ((Activity)remove(0)).finish();
      }
   }
   
   @Override
   public synchronized Object[] toArray()
   {
      // Returns each element's toString in a String[] typed as Object[], so callers get
      // descriptions, not activities.
      Object[] stringArray = new String[size()];
      
      for (int i = 0; i < stringArray.length; ++i)
      {
         stringArray[i] = get(i).toString();
      }
      
      return stringArray;
   }

   /**
    * The classes the error flow returns to, as last registered.
    */
   public Class[] returnActivities = new Class[0];

   /**
    * Keeps the passed array itself; a call with no arguments stores an empty array.
    */
   public void setReturnActivities(Class... classes)
   {
      returnActivities = classes;
   }

   /**
    * 1 while an activity of the class is on the stack, else 0.
    */
   public int getActivityState(Class activityClass)
   {
      return countOf(activityClass) > 0 ? 1 : 0;
   }

   /**
    * Returns to the topmost activity of the class, finishing the ones above it, or starts one
    * from the top activity when none is on the stack.
    */
   public void launchActivity(Class activityClass)
   {
      // The topmost instance is the return target. Example: [A, B, C] with A finishes B and C.
      int index = lastIndexOf(activityClass);
      if (index != -1)
      {
         ArrayList finishList = new ArrayList();
         finishList.addAll(this.subList(index + 1, this.elementCount));
         for (Object object : finishList)
         {
            ((Activity)object).finish();
         }
      }
      else if (!isEmpty())
      {
         // The top activity is used as the context to start the class. The new activity is not
         // added here, and an empty stack does nothing.
         Activity top = (Activity)lastElement();
         top.startActivity(new Intent(top, activityClass));
      }
   }

   /**
    * Finishes the topmost activity of classFrom and everything above it, down to the topmost
    * activity of classTo, which stays.
    */
   public void finishUpTo(Class classFrom, Class classTo)
   {
      // Both searches take the topmost instance, and nothing happens unless from is above to.
      // Example: [T, X, F, Y] with F and T finishes X, F and Y.
      int from = lastIndexOf(classFrom);
      int to = lastIndexOf(classTo);
      if (from != -1 && to != -1 && from > to)
      {
         ArrayList finishList = new ArrayList();
         finishList.addAll(this.subList(to + 1, this.elementCount));
         for (Object object : finishList)
         {
            ((Activity)object).finish();
         }
      }
   }
}
