/*
 * Holds a two-level record: an outer object with a success flag and one MessageBean of summary
 * figures, whose ListDiv list holds ListDivBean rows repeating the same figure fields plus a
 * Div_Code. Every accessor only reads or writes its field, with no checks or derived values. Unset
 * primitives read as false, 0 or 0.0 and unset references as null, so a missing figure looks like
 * a real zero. Several fund fields are double in MessageBean but int in ListDivBean.
 */
package com.example.cityriverchiefoffice.bean;

import java.util.List;

/**
 * A new instance has success false and message null until set, so callers should check both before
 * reading any figure.
 */
public class HomePageBean {

    /**
     * Primitive boolean, so an absent value reads as false, the same as an explicit failure.
     */
    private boolean success;
    /**
     * A single nested object, not a list; it stays null unless setMessage is called or something
     * fills it.
     */
    private MessageBean message;

    /**
     * The boolean getter uses the is prefix, so JavaBeans tools see a property named success.
     */
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Returns the stored reference itself, so changes made through it show up in this wrapper.
     */
    public MessageBean getMessage() {
        return message;
    }

    public void setMessage(MessageBean message) {
        this.message = message;
    }

    /**
     * Static nested class, so it can be created without an outer HomePageBean; it holds one set of
     * figures, and its ListDiv field holds row entries that each carry the same figure fields.
     */
    public static class MessageBean {

        /**
         * The only text field at this level; the nested rows add Div_Code beside their own
         * Div_Name.
         */
        private String Div_Name;
        private int River_Count;
        private int River_Master_Count;
        private int Project_Count;
        /**
         * Plan_Fund is int while Real_Fund below is double, so only Real_Fund can hold a fraction:
         * 12.5 fits there, but Plan_Fund can store only a whole number such as 12.
         */
        private int Plan_Fund;
        private double Real_Fund;
        /**
         * Six prefixed groups follow, SZL, ZFJG, SWR, AXBH, SST and LWL, each repeating the
         * Project_Count, Plan_Fund, Real_Fund pattern of the unprefixed fields above.
         */
        private int SZL_Project_Count;
        private int SZL_Plan_Fund;
        /**
         * All three SZL fields are int, unlike the unprefixed Real_Fund, so this one holds only
         * whole numbers.
         */
        private int SZL_Real_Fund;
        private int ZFJG_Project_Count;
        private int ZFJG_Plan_Fund;
        private int ZFJG_Real_Fund;
        private int SWR_Project_Count;
        private int SWR_Plan_Fund;
        /**
         * SWR_Real_Fund is double, as are SST_Real_Fund and LWL_Real_Fund, while SZL, ZFJG and
         * AXBH keep int for theirs; each getter and setter follows its field's type.
         */
        private double SWR_Real_Fund;
        private int AXBH_Project_Count;
        private int AXBH_Plan_Fund;
        private int AXBH_Real_Fund;
        private int SST_Project_Count;
        private int SST_Plan_Fund;
        private double SST_Real_Fund;
        private int LWL_Project_Count;
        private int LWL_Plan_Fund;
        private double LWL_Real_Fund;
        /**
         * Under the JavaBeans naming rule, getTotalPlanTimes maps to property totalPlanTimes,
         * matching this field, and getDiv_Name maps to div_Name, while getSZL_Plan_Fund keeps
         * SZL_Plan_Fund because a name starting with two capitals is not lower-cased; tools that
         * go by property names see these spellings.
         */
        private int totalPlanTimes;
        private int totalCompleteTimes;
        private int Small_Water_Count;
        private int Small_Reach_Count;
        private int Patrol_Count;
        /**
         * Tatal_Problem and Tatal_Handle_Problem keep this exact spelling in fields and accessors;
         * renaming either changes the names that any name-based mapping looks for.
         */
        private int Tatal_Problem;
        private int Tatal_Handle_Problem;
        /**
         * sectionCount and goodCount are independent ints; nothing here keeps goodCount at or
         * below sectionCount.
         */
        private int sectionCount;
        private int goodCount;
        /**
         * Typed as a list of ListDivBean, so each element is a nested row object; it is null until
         * set and may be empty, so check for null before iterating.
         */
        private List<ListDivBean> ListDiv;

        public String getDiv_Name() {
            return Div_Name;
        }

        public void setDiv_Name(String Div_Name) {
            this.Div_Name = Div_Name;
        }

        public int getRiver_Count() {
            return River_Count;
        }

        public void setRiver_Count(int River_Count) {
            this.River_Count = River_Count;
        }

        public int getRiver_Master_Count() {
            return River_Master_Count;
        }

        public void setRiver_Master_Count(int River_Master_Count) {
            this.River_Master_Count = River_Master_Count;
        }

        public int getProject_Count() {
            return Project_Count;
        }

        public void setProject_Count(int Project_Count) {
            this.Project_Count = Project_Count;
        }

        public int getPlan_Fund() {
            return Plan_Fund;
        }

        public void setPlan_Fund(int Plan_Fund) {
            this.Plan_Fund = Plan_Fund;
        }

        /**
         * Returns double, so subtracting it from the int Plan_Fund gives double arithmetic: 10
         * minus 12.5 gives -2.5.
         */
        public double getReal_Fund() {
            return Real_Fund;
        }

        public void setReal_Fund(double Real_Fund) {
            this.Real_Fund = Real_Fund;
        }

        public int getSZL_Project_Count() {
            return SZL_Project_Count;
        }

        public void setSZL_Project_Count(int SZL_Project_Count) {
            this.SZL_Project_Count = SZL_Project_Count;
        }

        public int getSZL_Plan_Fund() {
            return SZL_Plan_Fund;
        }

        public void setSZL_Plan_Fund(int SZL_Plan_Fund) {
            this.SZL_Plan_Fund = SZL_Plan_Fund;
        }

        /**
         * Returns int; added to getSWR_Real_Fund, which returns double, the sum widens to double,
         * so 3 plus 2.5 gives 5.5.
         */
        public int getSZL_Real_Fund() {
            return SZL_Real_Fund;
        }

        public void setSZL_Real_Fund(int SZL_Real_Fund) {
            this.SZL_Real_Fund = SZL_Real_Fund;
        }

        public int getZFJG_Project_Count() {
            return ZFJG_Project_Count;
        }

        public void setZFJG_Project_Count(int ZFJG_Project_Count) {
            this.ZFJG_Project_Count = ZFJG_Project_Count;
        }

        public int getZFJG_Plan_Fund() {
            return ZFJG_Plan_Fund;
        }

        public void setZFJG_Plan_Fund(int ZFJG_Plan_Fund) {
            this.ZFJG_Plan_Fund = ZFJG_Plan_Fund;
        }

        public int getZFJG_Real_Fund() {
            return ZFJG_Real_Fund;
        }

        public void setZFJG_Real_Fund(int ZFJG_Real_Fund) {
            this.ZFJG_Real_Fund = ZFJG_Real_Fund;
        }

        public int getSWR_Project_Count() {
            return SWR_Project_Count;
        }

        public void setSWR_Project_Count(int SWR_Project_Count) {
            this.SWR_Project_Count = SWR_Project_Count;
        }

        public int getSWR_Plan_Fund() {
            return SWR_Plan_Fund;
        }

        public void setSWR_Plan_Fund(int SWR_Plan_Fund) {
            this.SWR_Plan_Fund = SWR_Plan_Fund;
        }

        public double getSWR_Real_Fund() {
            return SWR_Real_Fund;
        }

        public void setSWR_Real_Fund(double SWR_Real_Fund) {
            this.SWR_Real_Fund = SWR_Real_Fund;
        }

        public int getAXBH_Project_Count() {
            return AXBH_Project_Count;
        }

        public void setAXBH_Project_Count(int AXBH_Project_Count) {
            this.AXBH_Project_Count = AXBH_Project_Count;
        }

        public int getAXBH_Plan_Fund() {
            return AXBH_Plan_Fund;
        }

        public void setAXBH_Plan_Fund(int AXBH_Plan_Fund) {
            this.AXBH_Plan_Fund = AXBH_Plan_Fund;
        }

        public int getAXBH_Real_Fund() {
            return AXBH_Real_Fund;
        }

        public void setAXBH_Real_Fund(int AXBH_Real_Fund) {
            this.AXBH_Real_Fund = AXBH_Real_Fund;
        }

        public int getSST_Project_Count() {
            return SST_Project_Count;
        }

        public void setSST_Project_Count(int SST_Project_Count) {
            this.SST_Project_Count = SST_Project_Count;
        }

        public int getSST_Plan_Fund() {
            return SST_Plan_Fund;
        }

        public void setSST_Plan_Fund(int SST_Plan_Fund) {
            this.SST_Plan_Fund = SST_Plan_Fund;
        }

        public double getSST_Real_Fund() {
            return SST_Real_Fund;
        }

        public void setSST_Real_Fund(double SST_Real_Fund) {
            this.SST_Real_Fund = SST_Real_Fund;
        }

        public int getLWL_Project_Count() {
            return LWL_Project_Count;
        }

        public void setLWL_Project_Count(int LWL_Project_Count) {
            this.LWL_Project_Count = LWL_Project_Count;
        }

        public int getLWL_Plan_Fund() {
            return LWL_Plan_Fund;
        }

        public void setLWL_Plan_Fund(int LWL_Plan_Fund) {
            this.LWL_Plan_Fund = LWL_Plan_Fund;
        }

        public double getLWL_Real_Fund() {
            return LWL_Real_Fund;
        }

        public void setLWL_Real_Fund(double LWL_Real_Fund) {
            this.LWL_Real_Fund = LWL_Real_Fund;
        }

        /**
         * No ratio is computed here; a caller dividing totalCompleteTimes by this value must cast
         * first, since 3 / 4 in int arithmetic gives 0.
         */
        public int getTotalPlanTimes() {
            return totalPlanTimes;
        }

        public void setTotalPlanTimes(int totalPlanTimes) {
            this.totalPlanTimes = totalPlanTimes;
        }

        public int getTotalCompleteTimes() {
            return totalCompleteTimes;
        }

        public void setTotalCompleteTimes(int totalCompleteTimes) {
            this.totalCompleteTimes = totalCompleteTimes;
        }

        public int getSmall_Water_Count() {
            return Small_Water_Count;
        }

        public void setSmall_Water_Count(int Small_Water_Count) {
            this.Small_Water_Count = Small_Water_Count;
        }

        public int getSmall_Reach_Count() {
            return Small_Reach_Count;
        }

        public void setSmall_Reach_Count(int Small_Reach_Count) {
            this.Small_Reach_Count = Small_Reach_Count;
        }

        public int getPatrol_Count() {
            return Patrol_Count;
        }

        public void setPatrol_Count(int Patrol_Count) {
            this.Patrol_Count = Patrol_Count;
        }

        public int getTatal_Problem() {
            return Tatal_Problem;
        }

        public void setTatal_Problem(int Tatal_Problem) {
            this.Tatal_Problem = Tatal_Problem;
        }

        public int getTatal_Handle_Problem() {
            return Tatal_Handle_Problem;
        }

        public void setTatal_Handle_Problem(int Tatal_Handle_Problem) {
            this.Tatal_Handle_Problem = Tatal_Handle_Problem;
        }

        public int getSectionCount() {
            return sectionCount;
        }

        public void setSectionCount(int sectionCount) {
            this.sectionCount = sectionCount;
        }

        public int getGoodCount() {
            return goodCount;
        }

        public void setGoodCount(int goodCount) {
            this.goodCount = goodCount;
        }

        /**
         * Hands back the same list object that was set, not a copy, so adding or removing rows
         * through it changes this bean.
         */
        public List<ListDivBean> getListDiv() {
            return ListDiv;
        }

        /**
         * Stores the reference as given; passing null clears the rows, and later changes to the
         * caller's list are visible here.
         */
        public void setListDiv(List<ListDivBean> ListDiv) {
            this.ListDiv = ListDiv;
        }

        /**
         * Static nested row type that repeats MessageBean's figure fields and adds Div_Code; here
         * every fund field, each Real_Fund included, is int.
         */
        public static class ListDivBean {

            /**
             * The one field the outer MessageBean lacks.
             */
            private String Div_Code;
            private String Div_Name;
            private int River_Count;
            private int River_Master_Count;
            private int Project_Count;
            private int Plan_Fund;
            /**
             * int here, whereas MessageBean's Real_Fund is double; copying 12.5 from the outer
             * level needs an explicit cast and stores 12.
             */
            private int Real_Fund;
            private int SZL_Project_Count;
            private int SZL_Plan_Fund;
            private int SZL_Real_Fund;
            private int ZFJG_Project_Count;
            private int ZFJG_Plan_Fund;
            private int ZFJG_Real_Fund;
            private int SWR_Project_Count;
            private int SWR_Plan_Fund;
            private int SWR_Real_Fund;
            private int AXBH_Project_Count;
            private int AXBH_Plan_Fund;
            private int AXBH_Real_Fund;
            private int SST_Project_Count;
            private int SST_Plan_Fund;
            private int SST_Real_Fund;
            private int LWL_Project_Count;
            private int LWL_Plan_Fund;
            private int LWL_Real_Fund;
            private int totalPlanTimes;
            private int totalCompleteTimes;
            private int Small_Water_Count;
            private int Small_Reach_Count;
            private int Patrol_Count;
            private int Tatal_Problem;
            private int Tatal_Handle_Problem;
            private int sectionCount;
            private int goodCount;
            /**
             * Typed as Object rather than a list of rows, so nothing here enforces its shape; it
             * is null unless set.
             */
            private Object ListDiv;

            public String getDiv_Code() {
                return Div_Code;
            }

            /**
             * The parameter differs from the field only in case, so the assignment reaches the
             * field without this; naming the parameter Div_Code would assign it to itself and
             * leave the field unchanged.
             */
            public void setDiv_Code(String div_Code) {
                Div_Code = div_Code;
            }

            public String getDiv_Name() {
                return Div_Name;
            }

            public void setDiv_Name(String Div_Name) {
                this.Div_Name = Div_Name;
            }

            public int getRiver_Count() {
                return River_Count;
            }

            public void setRiver_Count(int River_Count) {
                this.River_Count = River_Count;
            }

            public int getRiver_Master_Count() {
                return River_Master_Count;
            }

            public void setRiver_Master_Count(int River_Master_Count) {
                this.River_Master_Count = River_Master_Count;
            }

            public int getProject_Count() {
                return Project_Count;
            }

            public void setProject_Count(int Project_Count) {
                this.Project_Count = Project_Count;
            }

            public int getPlan_Fund() {
                return Plan_Fund;
            }

            public void setPlan_Fund(int Plan_Fund) {
                this.Plan_Fund = Plan_Fund;
            }

            public int getReal_Fund() {
                return Real_Fund;
            }

            public void setReal_Fund(int Real_Fund) {
                this.Real_Fund = Real_Fund;
            }

            public int getSZL_Project_Count() {
                return SZL_Project_Count;
            }

            public void setSZL_Project_Count(int SZL_Project_Count) {
                this.SZL_Project_Count = SZL_Project_Count;
            }

            public int getSZL_Plan_Fund() {
                return SZL_Plan_Fund;
            }

            public void setSZL_Plan_Fund(int SZL_Plan_Fund) {
                this.SZL_Plan_Fund = SZL_Plan_Fund;
            }

            public int getSZL_Real_Fund() {
                return SZL_Real_Fund;
            }

            public void setSZL_Real_Fund(int SZL_Real_Fund) {
                this.SZL_Real_Fund = SZL_Real_Fund;
            }

            public int getZFJG_Project_Count() {
                return ZFJG_Project_Count;
            }

            public void setZFJG_Project_Count(int ZFJG_Project_Count) {
                this.ZFJG_Project_Count = ZFJG_Project_Count;
            }

            public int getZFJG_Plan_Fund() {
                return ZFJG_Plan_Fund;
            }

            public void setZFJG_Plan_Fund(int ZFJG_Plan_Fund) {
                this.ZFJG_Plan_Fund = ZFJG_Plan_Fund;
            }

            public int getZFJG_Real_Fund() {
                return ZFJG_Real_Fund;
            }

            public void setZFJG_Real_Fund(int ZFJG_Real_Fund) {
                this.ZFJG_Real_Fund = ZFJG_Real_Fund;
            }

            public int getSWR_Project_Count() {
                return SWR_Project_Count;
            }

            public void setSWR_Project_Count(int SWR_Project_Count) {
                this.SWR_Project_Count = SWR_Project_Count;
            }

            public int getSWR_Plan_Fund() {
                return SWR_Plan_Fund;
            }

            public void setSWR_Plan_Fund(int SWR_Plan_Fund) {
                this.SWR_Plan_Fund = SWR_Plan_Fund;
            }

            /**
             * Returns int, unlike MessageBean's getSWR_Real_Fund, which returns double; code that
             * treats both levels alike must convert between them.
             */
            public int getSWR_Real_Fund() {
                return SWR_Real_Fund;
            }

            public void setSWR_Real_Fund(int SWR_Real_Fund) {
                this.SWR_Real_Fund = SWR_Real_Fund;
            }

            public int getAXBH_Project_Count() {
                return AXBH_Project_Count;
            }

            public void setAXBH_Project_Count(int AXBH_Project_Count) {
                this.AXBH_Project_Count = AXBH_Project_Count;
            }

            public int getAXBH_Plan_Fund() {
                return AXBH_Plan_Fund;
            }

            public void setAXBH_Plan_Fund(int AXBH_Plan_Fund) {
                this.AXBH_Plan_Fund = AXBH_Plan_Fund;
            }

            public int getAXBH_Real_Fund() {
                return AXBH_Real_Fund;
            }

            public void setAXBH_Real_Fund(int AXBH_Real_Fund) {
                this.AXBH_Real_Fund = AXBH_Real_Fund;
            }

            public int getSST_Project_Count() {
                return SST_Project_Count;
            }

            public void setSST_Project_Count(int SST_Project_Count) {
                this.SST_Project_Count = SST_Project_Count;
            }

            public int getSST_Plan_Fund() {
                return SST_Plan_Fund;
            }

            public void setSST_Plan_Fund(int SST_Plan_Fund) {
                this.SST_Plan_Fund = SST_Plan_Fund;
            }

            public int getSST_Real_Fund() {
                return SST_Real_Fund;
            }

            public void setSST_Real_Fund(int SST_Real_Fund) {
                this.SST_Real_Fund = SST_Real_Fund;
            }

            public int getLWL_Project_Count() {
                return LWL_Project_Count;
            }

            public void setLWL_Project_Count(int LWL_Project_Count) {
                this.LWL_Project_Count = LWL_Project_Count;
            }

            public int getLWL_Plan_Fund() {
                return LWL_Plan_Fund;
            }

            public void setLWL_Plan_Fund(int LWL_Plan_Fund) {
                this.LWL_Plan_Fund = LWL_Plan_Fund;
            }

            public int getLWL_Real_Fund() {
                return LWL_Real_Fund;
            }

            public void setLWL_Real_Fund(int LWL_Real_Fund) {
                this.LWL_Real_Fund = LWL_Real_Fund;
            }

            /**
             * An int division of totalCompleteTimes by a totalPlanTimes of 0 throws
             * ArithmeticException, so callers must guard the zero case.
             */
            public int getTotalPlanTimes() {
                return totalPlanTimes;
            }

            public void setTotalPlanTimes(int totalPlanTimes) {
                this.totalPlanTimes = totalPlanTimes;
            }

            public int getTotalCompleteTimes() {
                return totalCompleteTimes;
            }

            public void setTotalCompleteTimes(int totalCompleteTimes) {
                this.totalCompleteTimes = totalCompleteTimes;
            }

            public int getSmall_Water_Count() {
                return Small_Water_Count;
            }

            public void setSmall_Water_Count(int Small_Water_Count) {
                this.Small_Water_Count = Small_Water_Count;
            }

            public int getSmall_Reach_Count() {
                return Small_Reach_Count;
            }

            public void setSmall_Reach_Count(int Small_Reach_Count) {
                this.Small_Reach_Count = Small_Reach_Count;
            }

            public int getPatrol_Count() {
                return Patrol_Count;
            }

            public void setPatrol_Count(int Patrol_Count) {
                this.Patrol_Count = Patrol_Count;
            }

            public int getTatal_Problem() {
                return Tatal_Problem;
            }

            public void setTatal_Problem(int Tatal_Problem) {
                this.Tatal_Problem = Tatal_Problem;
            }

            public int getTatal_Handle_Problem() {
                return Tatal_Handle_Problem;
            }

            public void setTatal_Handle_Problem(int Tatal_Handle_Problem) {
                this.Tatal_Handle_Problem = Tatal_Handle_Problem;
            }

            public int getSectionCount() {
                return sectionCount;
            }

            public void setSectionCount(int sectionCount) {
                this.sectionCount = sectionCount;
            }

            public int getGoodCount() {
                return goodCount;
            }

            public void setGoodCount(int goodCount) {
                this.goodCount = goodCount;
            }

            /**
             * Returns the Object as stored; a caller casting it, for example to a List, gets
             * ClassCastException if another kind of value was stored.
             */
            public Object getListDiv() {
                return ListDiv;
            }

            /**
             * Accepts any object, such as a String or another ListDivBean, without checking.
             */
            public void setListDiv(Object ListDiv) {
                this.ListDiv = ListDiv;
            }
        }
    }
}
