/*
 * Plain data holder for one upload: river and device strings at the top, one patrol record beneath
 * them, and inside that record a list of danger problems, each of which may carry one handling
 * entry. Every class here only stores and returns values through getters and setters. Nothing is
 * computed, checked, copied or defaulted, so reference fields stay null and numeric fields stay 0
 * until set. Callers build the tree top down by setting each nested bean on its parent, and read
 * it back the same way.
 */
package com.zendetor.riverchief.db;

import java.io.Serializable;
import java.util.List;

/**
 * Root of the upload tree. It holds a single patrol record rather than a list, so one instance
 * carries exactly one patrol.
 */
public class UploadDataBean implements Serializable{

    private String riverCode;
    private String Device_No;
    private String Operation_System;
    /**
     * Null until setPatrolRecord is called. getPatrolRecord returns this same instance, so edits
     * made through the returned object change this bean.
     */
    private PatrolRecordMessageBean patrolRecord;

    public String getRiverCode() {
        return riverCode;
    }

    public void setRiverCode(String riverCode) {
        this.riverCode = riverCode;
    }

    public String getDevice_No() {
        return Device_No;
    }

    public void setDevice_No(String Device_No) {
        this.Device_No = Device_No;
    }

    public String getOperation_System() {
        return Operation_System;
    }

    public void setOperation_System(String Operation_System) {
        this.Operation_System = Operation_System;
    }

    public PatrolRecordMessageBean getPatrolRecord() {
        return patrolRecord;
    }

    public void setPatrolRecord(PatrolRecordMessageBean patrolRecord) {
        this.patrolRecord = patrolRecord;
    }

    /**
     * One patrol: its times, duration and distance, the problems found on it, and its trail. As a
     * static nested class, an instance can be created without an enclosing UploadDataBean.
     */
    public static class PatrolRecordMessageBean {

        private String recordCode;
        /**
         * Start and end times are kept as Strings. No format, and no ordering between the two, is
         * checked here.
         */
        private String startTime;
        private String endTime;
        /**
         * Stored independently of startTime and endTime and never computed from them. A caller
         * that changes one has to keep the others consistent itself. Defaults to 0.
         */
        private int Time_Length;
        /**
         * Defaults to 0.0 until set. This class fixes no unit for the value.
         */
        private double length;
        /**
         * A null list means the field was never set, which differs from an empty list.
         * getDangerProblems returns the stored list itself, so adding to the result changes this
         * record.
         */
        private List<DangerProblemsMessageBean> dangerProblems;
        /**
         * The whole trail is held as one String. This class neither parses nor checks its
         * contents.
         */
        private String trail;


        public String getRecordCode() {
            return recordCode;
        }

        public void setRecordCode(String recordCode) {
            this.recordCode = recordCode;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public int getTime_Length() {
            return Time_Length;
        }

        public void setTime_Length(int Time_Length) {
            this.Time_Length = Time_Length;
        }

        public double getLength() {
            return length;
        }

        public void setLength(double length) {
            this.length = length;
        }

        public List<DangerProblemsMessageBean> getDangerProblems() {
            return dangerProblems;
        }

        public void setDangerProblems(List<DangerProblemsMessageBean> dangerProblems) {
            this.dangerProblems = dangerProblems;
        }

        public String getTrail() {
            return trail;
        }

        public void setTrail(String trail) {
            this.trail = trail;
        }

        /**
         * One problem recorded during the patrol: its location, description, time, an optional
         * handling entry, item strings and file IDs.
         */
        public static class DangerProblemsMessageBean {
            /**
             * Position, latitude and longitude are Strings with no numeric parsing or range check,
             * so any text is accepted.
             */
            private String Position;
            private String latitude;
            private String longitude;

            public String getLongitude() {
                return longitude;
            }

            public void setLongitude(String longitude) {
                this.longitude = longitude;
            }

            public String getLatitude() {
                return latitude;
            }

            public void setLatitude(String latitude) {
                this.latitude = latitude;
            }

            /**
             * Identifies this problem. Nothing here checks it against the problemCode held in
             * HandleMessageBean.
             */
            private String problemCode;
            private String problemDescription;
            private String problemTime;
            /**
             * Null when no handling has been attached. Each problem holds at most one handling
             * entry.
             */
            private HandleMessageBean problemDeal;
            /**
             * Stored and returned by reference without copying, so changes made through the
             * getter's result show in this bean.
             */
            private List<String> problemItems;
            /**
             * Holds all file IDs in one String rather than a list. Any separator between IDs is
             * not interpreted here.
             */
            private String Problem_File_IDs;


            public HandleMessageBean getProblemDeal() {
                return problemDeal;
            }

            public void setProblemDeal(HandleMessageBean problemDeal) {
                this.problemDeal = problemDeal;
            }
            public String getProblemCode() {
                return problemCode;
            }

            public void setProblemCode(String problemCode) {
                this.problemCode = problemCode;
            }

            public String getProblemDescription() {
                return problemDescription;
            }

            public void setProblemDescription(String problemDescription) {
                this.problemDescription = problemDescription;
            }

            public String getProblemTime() {
                return problemTime;
            }

            public void setProblemTime(String problemTime) {
                this.problemTime = problemTime;
            }





            public String getProblem_File_IDs() {
                return Problem_File_IDs;
            }

            public void setProblem_File_IDs(String Problem_File_IDs) {
                this.Problem_File_IDs = Problem_File_IDs;
            }



            public String getPosition() {
                return Position;
            }

            public void setPosition(String Position) {
                this.Position = Position;
            }

            public List<String> getProblemItems() {
                return problemItems;
            }

            public void setProblemItems(List<String> problemItems) {
                this.problemItems = problemItems;
            }

            /**
             * Handling details for one problem. Its fields are declared after the accessors, which
             * Java allows because field position within a class does not affect method access.
             */
            public static class HandleMessageBean{
                public String getHandleID() {
                    return handleID;
                }

                public void setHandleID(String handleID) {
                    this.handleID = handleID;
                }

                public String getProblemCode() {
                    return problemCode;
                }

                public void setProblemCode(String problemCode) {
                    this.problemCode = problemCode;
                }

                public String getHandlerCode() {
                    return handlerCode;
                }

                public void setHandlerCode(String handlerCode) {
                    this.handlerCode = handlerCode;
                }

                public String getHandleTypeCode() {
                    return handleTypeCode;
                }

                public void setHandleTypeCode(String handleTypeCode) {
                    this.handleTypeCode = handleTypeCode;
                }

                public String getHandleSuggestion() {
                    return handleSuggestion;
                }

                public void setHandleSuggestion(String handleSuggestion) {
                    this.handleSuggestion = handleSuggestion;
                }

                public String getHandle_org() {
                    return handle_org;
                }

                public void setHandle_org(String handle_org) {
                    this.handle_org = handle_org;
                }

                public String getHandle_helper() {
                    return handle_helper;
                }

                public void setHandle_helper(String handle_helper) {
                    this.handle_helper = handle_helper;
                }

                public String getRiverID() {
                    return riverID;
                }

                public void setRiverID(String riverID) {
                    this.riverID = riverID;
                }

                public String getHandle_File_IDs() {
                    return Handle_File_IDs;
                }

                public void setHandle_File_IDs(String Handle_File_IDs) {
                    this.Handle_File_IDs = Handle_File_IDs;
                }

                private String handleID;
                /**
                 * Separate from the enclosing problem's problemCode. Setting one does not update
                 * the other.
                 */
                private String problemCode;
                private String handlerCode;
                private String handleTypeCode;
                private String handleSuggestion;
                private String handle_org;
                private String handle_helper;
                /**
                 * Independent of UploadDataBean's riverCode. No code here links the two values.
                 */
                private String riverID;
                /**
                 * Like Problem_File_IDs, this is a single String that the class does not split.
                 */
                private String Handle_File_IDs;
            }


        }

        /**
         * A single location sample: longitude, latitude, speed, accuracy, bearing and time, all
         * kept as unparsed Strings.
         */
        public static class TrailMessageBean {
            private String longitude;
            private String latitude;
            private String speed;
            private String accuracy;
            private String bearing;
            private String time;

            public String getLongitude() {
                return longitude;
            }

            public void setLongitude(String longitude) {
                this.longitude = longitude;
            }

            public String getLatitude() {
                return latitude;
            }

            public void setLatitude(String latitude) {
                this.latitude = latitude;
            }

            public String getSpeed() {
                return speed;
            }

            public void setSpeed(String speed) {
                this.speed = speed;
            }

            public String getAccuracy() {
                return accuracy;
            }

            public void setAccuracy(String accuracy) {
                this.accuracy = accuracy;
            }

            public String getBearing() {
                return bearing;
            }

            public void setBearing(String bearing) {
                this.bearing = bearing;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }
        }
    }
}
